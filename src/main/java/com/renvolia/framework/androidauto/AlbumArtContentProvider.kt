/*
 * Content provider that serves only files inside the app's cache directory, opened read-only by
 * URI path. Insert, query, update, delete and getType do nothing and return null or zero. openFile
 * rejects files that are missing or whose canonical path lies outside the cache directory.
 */
package com.renvolia.framework.androidauto

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

class AlbumArtContentProvider : ContentProvider() {

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    override fun getType(uri: Uri): String? = null

    override fun onCreate(): Boolean = true

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    @Throws(FileNotFoundException::class)
    override fun openFile(
        uri: Uri,
        mode: String
    ): ParcelFileDescriptor? {
        val context = context ?: return null
        // A null URI path becomes File(""), which does not exist, so the request ends in
        // FileNotFoundException.
        val file = File(uri.path ?: "")
        if (!file.exists()) {
            throw FileNotFoundException(uri.path)
        }

        val cachePath = context.cacheDir.canonicalPath
        val path = file.canonicalPath

        // Canonical paths resolve ".." segments and symbolic links, so a path such as
        // <cache>/../databases/x fails this prefix test.
        if (!path.startsWith(cachePath)) {
            //--- Don't allow to access files other than the ones stored in the cache dir ---
            throw FileNotFoundException()
        }

        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }
}
