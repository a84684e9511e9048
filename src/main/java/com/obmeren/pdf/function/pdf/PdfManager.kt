/*
 * Turns a set of edited page images into a PDF file plus a saved session record. Callers wrap
 * per-page image paths in a PdfBean through SaveDecoration or GenerateConfig, then call savePdf or
 * generatePdf, which both run generateMultiPagePdf on the IO dispatcher. That draws each final
 * image as one PDF page, then recordData creates a PdfSession, copies the origin, crop-cache and
 * final images into the session directory through savePagesToDir, writes the session's JSON
 * config, and either inserts a new database entry or updates an existing one. All paths hang off
 * externalFilesPath, which is resolved once, when the object is first used.
 */
package com.obmeren.pdf.function.pdf

import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.absbase.utils.FileUtils
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.pdf.converter.FileSysType
import com.obmeren.pdf.utils.createFile
import com.obmeren.pdf.utils.deleteDirectory
import com.obmeren.pdf.utils.uniqueFileName
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppEnvironment
import unnamed.BitmapLruCache
import unnamed.FileItem
import unnamed.ImageSearchParams
import unnamed.KeywordPathConfig
import unnamed.OCRHelper
import unnamed.OcrBeanStore
import unnamed.OcrFileRecord
import unnamed.PdfSession
import unnamed.TextHolder

object PdfManager {

    /**
     * If getExternalFilesDir returns null, the path is built by hand from the external storage
     * root and package name; appContext must be set before first access or the !! throws.
     */
    @JvmField
    val externalFilesPath : String =
        AppEnvironment.appContext!!.getExternalFilesDir(null)?.absolutePath?:
        (Environment.getExternalStorageDirectory().absolutePath + "/Android/data/" + AppEnvironment.packageName + "/files")

    /**
     * Per-session subdirectory names: savePagesToDir puts origin pages under originDirName and
     * every other page list, crop cache included, under finalDirName.
     */
    const val originDirName = "36CD38F49B9AFA08222C0DC9EBFE35EB"
    const val finalDirName = "A634E7960E04B1633C103382004FE526"
    const val cropDirName = "2245023265AE4CF87D02C8B6BA991139"
    val filterDirName = "AC201FD270C3B96BEAB24F2829780AB2"
    val normalizedDirPath = "$externalFilesPath/$filterDirName"
    val dataDirPath = externalFilesPath + "/D817EDAD402642CFEE961C8C19EE00B0"
    /**
     * Creating the file happens at object initialization, so first use of PdfManager leaves a
     * .nomedia marker that keeps media scanners out of externalFilesPath.
     */
    val nomediaPath = (externalFilesPath + "/.nomedia").apply {
        createFile(this)
    }
    /**
     * Parent of the per-session folders that hold the .docx and .txt paths assigned in recordData.
     */
    val recordsDirPath = externalFilesPath + "/10FCF4EB9404B9B442B8D2D024150DD4"

    /**
     * Shared bitmap cache; every null from getOrLoad is treated as a missing page.
     */
    val bitmapLoader = BitmapLruCache.instance

    // The forms the edit and OCR screens call: a document is saved from its pages as a PdfBean.
    val dirPath: String get() = dataDirPath

    /**
     * Null crop cache paths stay null, so savePagesToDir later adds nothing for them; null entries
     * inside a list become "".
     */
    fun SaveDecoration(
        originPaths: List<String?>, finalPaths: List<String?>, cropCachePaths: List<String?>?, filterNames: List<String>?
    ) = PdfBean(pathList(originPaths), pathList(finalPaths), cropCachePaths?.let { pathList(it) }, filterNames)

    /**
     * Same result as SaveDecoration.
     */
    fun GenerateConfig(
        originPaths: List<String?>, finalPaths: List<String?>, cropCachePaths: List<String?>?, filterNames: List<String>?
    ) = SaveDecoration(originPaths, finalPaths, cropCachePaths, filterNames)

    /** A page without an image (null) keeps its place as "", which savePagesToDir skips. */
    private fun pathList(paths: List<String?>) = CopyOnWriteArrayList(paths.map { it ?: "" })

    /**
     * savePdf and generatePdf are identical entry points into generateMultiPagePdf.
     */
    suspend fun savePdf(existId: Long, dstDir: String, fileName: String, bean: PdfBean, record: PdfSession? = null) =
        generateMultiPagePdf(existId, dstDir, fileName, bean, record)

    suspend fun generatePdf(existId: Long, dstDir: String, fileName: String, bean: PdfBean, record: PdfSession? = null) =
        generateMultiPagePdf(existId, dstDir, fileName, bean, record)

    /**
     * finalBitmaps decides the PDF pages; recordId chooses the branch in recordData and becomes
     * keyFileType; pageBeans links image paths to OCR image ids.
     */
    data class PdfBean(
        var originBitmaps: CopyOnWriteArrayList<String> = CopyOnWriteArrayList(),
        var finalBitmaps: CopyOnWriteArrayList<String> = CopyOnWriteArrayList(),
        var cropCacheBitmaps: CopyOnWriteArrayList<String>? = null,
        var filterNameCache: List<String>? = null
    ) {
        var recordId = 0
        var pageBeans = arrayListOf<ImageSearchParams>()
    }

    fun savePagesToDir(
        record: PdfSession,
        paths: CopyOnWriteArrayList<String>?,
        dest: ArrayList<OcrFileRecord>?,
        bean: PdfBean,
        isOrigin: Boolean = false,
        saveToFirebase: Boolean = false
    ) {
        // The list is snapshotted, so later changes to it don't affect the loop; a null list
        // returns at once and leaves dest unchanged.
        val srcList = paths?.toList() ?: return
        // Maps each page bean's imagePath to its imageId; beans without a path are skipped and,
        // for duplicate paths, the last bean wins.
        val mapBeans = run map@{
            val map = hashMapOf<String, Int>()
            bean.pageBeans.forEach {
                val key = it.imagePath?:return@forEach
                map[key] = it.imageId
            }
            return@map map
        }
        val count = srcList.size
        for (i in 0 until count) {
            val path = srcList[i]
            // A skipped entry adds no record, yet i keeps counting, so names keep the source
            // position (page_0, page_2 when page 1 is skipped) while dest indices shift down.
            if (!FileUtils.ถ(path)) continue
            val dirName = record.dirPath + File.separator + (
                if (isOrigin) originDirName else finalDirName
            )
            val fileRecord = OcrFileRecord().apply {
                // Formatting failures fall back to an empty time, giving names such as "Scan
                // page_0".
                val timeStr = try {
                    SimpleDateFormat(
                        "yyyy-MM-dd HH.mm.ss", Locale.US
                    ).format(Date(timestamp))
                } catch (e: Exception) {
                    ""
                }
                // uniqueFileName picks a name not yet taken in dirName; secondName starts as the
                // same value.
                originalName = uniqueFileName("Scan $timeStr page_$i", dirName)
                secondName = originalName
                originalPath = dirName + File.separator + originalName + ".jpg"
                // -1 marks a page whose path matches no page bean.
                ocrId = mapBeans[path] ?: -1
                // copy image
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    bitmapLoader.getOrLoad(path)?.let {
                        Threads.ฬะด(it, originalPath, 100)
                    }
                } else {
                    FileUtils.ว(path, originalPath, true)
                }
            }
            // Only the final-page pass sets this: the OCR bean is pointed at the new copy, its
            // imageId reset to -1, and it is stored only while a "firebase_text_recognize" proxy
            // exists; a null context ends this step quietly.
            if (saveToFirebase) {
                OCRHelper.findOrCreateBean(path = path)?.let {
                    it.originalPath = fileRecord.originalPath
                    it.imagePath = fileRecord.originalPath
                    it.computeMid()
                    it.imageId = -1
                    val context = OCRHelper.appContext?: return@let
                    if (OCRHelper.proxyMap["firebase_text_recognize"] != null) {

                        OcrBeanStore.save(context, it)
                    }
                }
            }
            // The record is added after the copy step, whatever that step produced.
            dest?.add(fileRecord)

        }
    }

    /**
     * Needs at least one final bitmap. Each page takes its own bitmap's size, and the bitmap is
     * drawn at the origin in a view of that size, so it fills its page.
     */
    suspend fun generateMultiPagePdf(existId: Long, dstDir: String, fileName: String, bean: PdfBean, record: PdfSession? = null): PdfSession = withContext(Dispatchers.IO) {
        // An empty list throws before any PdfDocument is created.
        val paths = bean.finalBitmaps
        if (paths.size <= 0) {
            throw Exception("generateMultiPagePdf: cropBitmaps is empty")
        }
        val firstBitmap = bitmapLoader.getOrLoad(paths[0]) ?: throw Exception(
            "generateMultiPagePdf: firstBitmap is null"
        )
        val count = paths.size
        val pdfDocument = PdfDocument()
        for (i in 0 until count) {
            val path = paths[i]
            val bitmap = bitmapLoader.getOrLoad(path) ?: throw Exception(
                "generateMultiPagePdf: some bitmap is null"
            )
            // Page size equals bitmap pixels, e.g. a 1080x1920 bitmap gives a 1080x1920 page
            // numbered i.
            val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, i).create()
            val page = pdfDocument.startPage(pageInfo)

            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height

            val imageView = ImageView(AppEnvironment.appContext!!).apply {
                layoutParams = ViewGroup.LayoutParams(bitmapWidth, bitmapHeight)
                // Measuring and then calling layout with the bitmap size gives the view real
                // bounds before draw; with view and bitmap the same size, CENTER_CROP crops
                // nothing.
                measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                layout(0, 0, bitmapWidth, bitmapHeight)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageBitmap(bitmap)
                draw(page.canvas)
            }
            pdfDocument.finishPage(page)
        }
        // Runs only after every page is drawn, so a missing bitmap throws before any files are
        // copied or database rows touched.
        val recordData = recordData(bean, fileName, record, dstDir, existId)
        createFile(recordData.pdfPath, true)
        val file = File(recordData.pdfPath)
        // If the file still doesn't exist, no PDF bytes are written but the record is still
        // returned.
        val fos: FileOutputStream? = if (file.exists()) FileOutputStream(file) else null

        fos?.use {
            pdfDocument.writeTo(it)
        }
        pdfDocument.close()
        return@withContext recordData
    }

    suspend fun recordData(
        bean: PdfBean,
        fileName: String,
        fileRecord: PdfSession?,
        dstDir: String,
        existId: Long
    ) = withContext(Dispatchers.IO) {
        // A nonzero recordId copies the new session into a KeywordPathConfig and gives it .docx
        // and .txt paths in a folder under recordsDirPath derived from the creation time by
        // Threads.สว.
        if (bean.recordId != 0) {
            PdfSession.create(fileName).let {
                KeywordPathConfig().apply {
                    createTime = it.createTime
                    pdfPath = it.pdfPath
                    dirPath = it.dirPath
                    configPath = it.configPath
                    originalName = it.originalName
                    secondName = it.secondName
                    sourcePaths.addAll(it.sourcePaths)
                    cropPaths.addAll(it.cropPaths)
                    cropCachePaths.addAll(it.cropCachePaths)
                    filterNames.addAll(it.filterNames)

                    if (it is KeywordPathConfig) {
                        keywordPath = it.keywordPath
                        keyTextPath = it.keyTextPath
                    }
                }
            }.apply {
                // keyword and keytext paths
                val timeStr = try {
                    SimpleDateFormat(
                        "yyyy-MM-dd HH.mm.ss", Locale.US
                    ).format(Date(createTime))
                } catch (e: Exception) {
                    ""
                }
                val cacheDirName = Threads.สว(timeStr).let {
                    (recordsDirPath + File.separator + it).also {
                        createFile(it + File.separator + ".nomedia")
                    }
                }
                keywordPath = cacheDirName + File.separator + originalName + ".docx"
                keyTextPath = cacheDirName + File.separator + originalName + ".txt"

            }.let { record ->
                savePagesToDir(record, bean.originBitmaps, record.sourcePaths, bean, true)
                savePagesToDir(record, bean.cropCacheBitmaps, record.cropCachePaths, bean, false)
                savePagesToDir(
                    record, bean.finalBitmaps, record.cropPaths, bean, false, true
                )
                return@let record
            }
        } else {
            // recordId 0 keeps the plain session from PdfSession.create.
            PdfSession.create(fileName).also {
                savePagesToDir(it, bean.originBitmaps, it.sourcePaths, bean, true)
                savePagesToDir(it, bean.cropCacheBitmaps, it.cropCachePaths, bean, false)
                savePagesToDir(it, bean.finalBitmaps, it.cropPaths, bean, false, true)
            }
        }.apply {
            // Overwritten below when an old record is passed.
            this.keyFileType = bean.recordId

            // A non-null cache replaces the filter names with TextHolder wrappers; null keeps the
            // session's own.
            bean.filterNameCache?.let {
                filterNames.clear()
                filterNames.addAll(
                    it.map {
                        TextHolder().apply {
                            value = it
                        }
                    }
                )
            }

            // OCR ids carry over by position: with three new crop pages and two old ones, the
            // third gets -1.
            fileRecord?.let { oldRecord ->
                this.keyFileType = oldRecord.keyFileType
                this.cropPaths.forEachIndexed { index, ocrFileRecord ->
                    ocrFileRecord.ocrId = oldRecord.cropPaths.getOrNull(index)?.ocrId ?: -1
                }
            }
        }.let { nPdfRecord ->

            val deleted = if (dstDir != "") deleteDirectory(dstDir) else true

            // An empty dstDir counts as deleted; otherwise the old directory is removed before the
            // new config JSON is written.
            File(nPdfRecord.configPath).writeText(nPdfRecord.toJson().toString())


            // A new entry is inserted when existId is -1 or deleting dstDir failed, with
            // insertPdfBean's result as the FileItem's lastModified; otherwise the existing row
            // gets the new config path and keyFileType.
            if (existId == -1L || !deleted) PdfDataHelper.insertPdfBean(nPdfRecord).let { time ->
                AppDatabase.fileItemDao().insert(FileItem(
                    HistoryDataModel.lastJumpFs.name,
                    Threads.ฐ(HistoryDataModel.lastJumpFs),
                    nPdfRecord.secondName ?: "",
                    FileSysType.FILE
                ).apply {
                    this.createdTime = nPdfRecord.createTime
                    this.lastModified = time
                })
            } else {
                PdfDataHelper.updatePdfBean(existId, nPdfRecord.configPath, nPdfRecord.keyFileType)
            }

            // This record's pdfPath is where generateMultiPagePdf writes the PDF.
            return@let nPdfRecord
        }
    }
}
