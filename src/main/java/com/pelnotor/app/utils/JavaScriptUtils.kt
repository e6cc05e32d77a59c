package com.pelnotor.app.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object JavaScriptUtils {
    /**
     * Скрипт для инициализации функций совместного использования файлов
     */
    fun shareInitScript(): String {
        // Declares the globals that shareFileScript assigns. This must run in the page first, or
        // shareFile1 is undefined.
        return """
            let fileName
            let bytesFromFile
            function shareFile1() {
                const bytes = new Uint8Array(bytesFromFile)
                const blob = new Blob([bytes])
                // задаем имя файла
                const file = new File([blob], fileName)
                const event = new CustomEvent('shareFile', {detail: file})
                window.dispatchEvent(event)
            }
        """
    }
    
    /**
     * Скрипт для установки данных файла в JavaScript
     * @param byteArray байты файла
     * @param filenameWithExtension имя файла с расширением
     */
    suspend fun shareFileScript(byteArray: ByteArray, filenameWithExtension: String): String {
        // экранируем имя файла для строкового литерала JavaScript в одинарных кавычках
        val escapedFileName = filenameWithExtension
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
        // Backslashes are doubled first so the escapes added for quotes and line breaks are not
        // doubled again. Each byte becomes about five characters, so a 1 MB file gives a script of
        // about 5 MB.
        return withContext(Dispatchers.Default) {
            """
                // передаем байты из файла
                bytesFromFile = [${byteArray.toHex()}]
                // задаем имя файла
                fileName = '${escapedFileName}'
                shareFile1()
            """
        }
    }
    
    private fun ByteArray.toHex(): String {
        // Negative bytes print as two digits, e.g. bytes -1 and 10 give "0xff,0x0a".
        return joinToString(separator = ",",) {
            "0x%02x".format(it)
        }
    }
}
