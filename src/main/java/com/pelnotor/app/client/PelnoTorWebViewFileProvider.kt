/*
 * Declares a separate FileProvider subclass that adds no behavior.
 */
package com.pelnotor.app.client

import androidx.core.content.FileProvider

class PelnoTorWebViewFileProvider : FileProvider() {

}
