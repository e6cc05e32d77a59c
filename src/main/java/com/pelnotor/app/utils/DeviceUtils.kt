package com.pelnotor.app.utils

import android.os.Build

object DeviceUtils {
    /**
     * Возвращает подробную информацию об устройстве: производитель, модель, бренд, устройство, hardware, product
     * @return строка с информацией об устройстве
     */
    fun getDeviceInfo(): String {
        return "Manufacturer: ${Build.MANUFACTURER}, Model: ${Build.MODEL}, Brand: ${Build.BRAND}, " +
                "Device: ${Build.DEVICE}, Hardware: ${Build.HARDWARE}, Product: ${Build.PRODUCT}"
    }
    /**
     * Проверяет, является ли устройство устройством Honor
     * @return true если устройство от Honor, false в противном случае
     */
    fun isHonorDevice(): Boolean {
        // lowercase() uses the root locale, so "HONOR" and "Honor" both match. Checking brand as
        // well catches devices whose manufacturer string lacks the word.
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        
        return manufacturer.contains("honor") || brand.contains("honor")
    }
    
    /**
     * Возвращает информацию о версии Android
     * @return строка с информацией о версии Android
     */
    fun getAndroidVersion(): String {
        // Example: "OS Version: Android Version: 13, API Level: 33".
        return "OS Version: Android Version: ${Build.VERSION.RELEASE}, API Level: ${Build.VERSION.SDK_INT}"
    }
}
