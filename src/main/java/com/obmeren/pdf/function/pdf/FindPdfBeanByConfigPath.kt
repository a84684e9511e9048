/*
 * Returns the row id stored for a config path, or 0 when there is none.
 */
package com.obmeren.pdf.function.pdf

suspend fun findPdfBeanByConfigPath(configPath: String): Long {
    return AppDatabase.getPdfSettingDao().findByConfigPath(configPath)?.entityId
        ?: 0
}
