/*
 * Reads the installed package path of the app itself and copies that file into a cache subfolder.
 * It exposes the copy through the app's FileProvider and launches a chooser for a send intent that
 * carries it. The copy runs on the caller's dispatcher, while the chooser and the failure Toast
 * switch to Main.
 */
package com.example.shiftalarm

import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Copies the installed APK into the cache and opens a share chooser for it.
internal class FragmentSettingsAdditionalSetupListenersShareAppClosure(
    private val fragment: FragmentSettingsAdditional
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val context = fragment.requireContext()
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            val sourceFile = File(appInfo.sourceDir)

            val cacheDir = File(context.cacheDir, "apks")
            // The result is ignored, so a folder that already exists causes no problem.
            cacheDir.mkdirs()
            val shareFile = File(cacheDir, "ShiftRing_Installer.apk")
            // The fixed name with overwrite keeps a single copy, replacing the one left by any
            // earlier share.
            sourceFile.copyTo(shareFile, overwrite = true)

            // The authority must match a provider declared in the manifest whose paths cover this
            // folder, otherwise getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", shareFile)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/vnd.android.package-archive"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the receiving app read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            withContext(Dispatchers.Main) {
                fragment.startActivity(Intent.createChooser(intent, "앱 설치 파일 공유하기"))
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireContext(), "공유 실패: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
