package unnamed

/**
 * The config of an image-scan document (PdfEntity.sortOrder 0): the document session itself,
 * read from its config file with fromJson. OCR documents use KeywordPathConfig.
 */
typealias ImageScanConfig = PdfSession
