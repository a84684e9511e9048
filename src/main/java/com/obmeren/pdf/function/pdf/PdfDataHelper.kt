package com.obmeren.pdf.function.pdf

import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.PdfSession

/**
 * The document records' functions of this package (InsertPdfBean.kt, GetAllPdfBean.kt, …) under
 * the name their callers use.
 */
object PdfDataHelper {
    suspend fun getAllPdfBean(): List<PdfSession> = com.obmeren.pdf.function.pdf.getAllPdfBean()

    suspend fun getOneConfigBeanById(id: Long): PdfSession? = com.obmeren.pdf.function.pdf.getOneConfigBeanById(id)

    suspend fun insertPdfBean(session: PdfSession): Long = com.obmeren.pdf.function.pdf.insertPdfBean(session)

    suspend fun updatePdfBean(id: Long, configPath: String, typeId: Int) =
        com.obmeren.pdf.function.pdf.updatePdfBean(id, configPath, typeId)

    /** Renames the document in its config file, off the calling thread. */
    suspend fun updateFileName(id: Long, secondName: String) = withContext(AppDispatchers.background) {
        com.obmeren.pdf.function.pdf.updateFileName(id, secondName)
    }

    suspend fun deletePdfBean(session: PdfSession) = com.obmeren.pdf.function.pdf.deletePdfBean(session)

    suspend fun deletePictureFile(path: String) = com.obmeren.pdf.function.pdf.deletePictureFile(path)
}
