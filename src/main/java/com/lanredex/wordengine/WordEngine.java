package com.lanredex.wordengine;

import com.lanredex.wordengine.bean.Paragraphs;
import com.lanredex.wordengine.impls.PoiDroidImpl;
import com.lanredex.wordengine.interfaces.WorEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * WordEngine是一个可以使用Word文档的读写的工具类
 * 使用步骤如下：
 * 第一步：获取实例{@link getInstance}
 * 第二步：读取Word文档数据
 *      通过{@link extraDocxContent}方法读取docx格式文件
 *      通过{@link readTxt}方法读取txt格式文件
 * 第三步：获取读取的Word文件数据
 *      通过{@link Paragraphs}获取读取出来的Paragraphs
 *
 *
 * WordEngine is a tool class that can use the reading and writing of Word documents.
 * The steps are as follows:
 * the first step: Get an instance {@link getInstance}
 * the second step: Read the word document data
 *      Read files in docx format via {@link extraDocxContent} method
 *      Read files in txt format via {@link readTxt} method
 * the third step: Get the read Word file data
 *      Get the Paragraphs read via {@link Paragraphs}
 */
public final class WordEngine implements WorEngine {

    /**
     * 持有类，用于初始化并持有WordEngine实例
     *
     * Holding class, used to initialize and hold the WordEngine instance
     */
    public static final class SingleHolder {
        public static final SingleHolder INSTANCE = new SingleHolder();
        private static final WordEngine WORD_ENGINE = new WordEngine((DefaultConstructorMarker)null);

        private SingleHolder() {
        }

        public final WordEngine getINSTANCE() {
            return WORD_ENGINE;
        }
    }

    /**
     * WordEngine的伴生对象
     *
     * Companion object of WordEngine
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * 获取WordEngine实例
         *
         * Get the WordEngine instance
         */
        public final WordEngine getInstance() {
            // Every caller gets the same instance, so a setWorEngine call made anywhere changes
            // the delegate for all callers.
            return SingleHolder.INSTANCE.getINSTANCE();
        }

        /**
         * This public constructor is only used by the static initializer below to build the single
         * Companion.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The default delegate is PoiDroidImpl. Building it sets JVM-wide StAX system properties as a
     * side effect.
     */
    private WordEngine() {
        worEngine = new PoiDroidImpl();
    }
    public static final com.lanredex.wordengine.WordEngine.Companion Companion;

    /**
     * This field is not final and has no synchronization, so calls and setWorEngine on different
     * threads are not ordered against each other.
     */
    private WorEngine worEngine;

    static {
        Companion = new com.lanredex.wordengine.WordEngine.Companion((DefaultConstructorMarker)null);
    }

    /**
     * 通过docx格式读取出来的File中读取{@link Paragraphs}
     *
     * Read {@link Paragraphs} from the File read out in docx format
     */
    @Override
    public Paragraphs extraDocxContent(File file) throws IOException {
        Intrinsics.checkParameterIsNotNull(file, "file");
        return worEngine.extraDocxContent(file);
    }

    /**
     * A path whose file is missing or empty reads as "" with the default delegate, because the
     * delegate checks the length before opening the file.
     */
    @Override
    public String readTxt(String filePath) throws IOException {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        return worEngine.readTxt(filePath);
    }

    /**
     * 通过FileOutputStream将{@link Paragraphs}写入到docx格式文件之中
     *
     * Write {@link Paragraphs} into the docx format file through FileOutputStream
     */
    @Override
    public boolean saveAsDocx(Paragraphs paragraphs, File file) throws IOException {
        Intrinsics.checkParameterIsNotNull(paragraphs, "paragraphs");
        Intrinsics.checkParameterIsNotNull(file, "file");
        return worEngine.saveAsDocx(paragraphs, file);
    }

    /**
     * 通过FileWriter将数据写入到txt格式文件中
     *
     * Write data to a txt format file via FileWriter
     */
    @Override
    public boolean saveAsTxt(String content, String filePath) throws IOException {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        return worEngine.saveAsTxt(content, filePath);
    }

    /**
     * 通过FileOutputStream将文本数据写入到docx格式文件中
     *
     * Write text data to the docx format file through FileOutputStream
     */
    @Override
    public boolean saveAsDocx(String content, File file) throws IOException {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(file, "file");
        return worEngine.saveAsDocx(content, file);
    }

    @Override
    public Paragraphs extraDocxContent(InputStream inputStream) throws IOException {
        Intrinsics.checkParameterIsNotNull(inputStream, "inputStream");
        return worEngine.extraDocxContent(inputStream);
    }

    /**
     * 通过OutputStream将{@link Paragraphs}写入到docx格式文件之中
     *
     * Write {@link Paragraphs} into the docx format file via OutputStream
     */
    @Override
    public boolean saveAsDocx(Paragraphs paragraphs, OutputStream outputStream) throws IOException {
        Intrinsics.checkParameterIsNotNull(paragraphs, "paragraphs");
        Intrinsics.checkParameterIsNotNull(outputStream, "outputStream");
        return worEngine.saveAsDocx(paragraphs, outputStream);
    }

    /**
     * 通过OutputStream将文本数据写入到docx格式文件中
     *
     * Write text data into the docx format file through OutputStream
     */
    @Override
    public boolean saveAsDocx(String content, OutputStream outputStream) throws IOException {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(outputStream, "outputStream");
        return worEngine.saveAsDocx(content, outputStream);
    }

    /** The shared instance, as Companion.getInstance() gives it. */
    public static WordEngine getInstance() {
        return Companion.getInstance();
    }

    public final WorEngine getWorEngine() {
        return worEngine;
    }

    /**
     * This replaces the delegate for every user of the shared instance. The "<set-?>" label is the
     * argument name used in the null-check message.
     */
    public final void setWorEngine(WorEngine worEngine) {
        Intrinsics.checkParameterIsNotNull(worEngine, "<set-?>");
        this.worEngine = worEngine;
    }

    /**
     * Each call makes a separate instance with its own PoiDroidImpl, outside the shared singleton.
     */
    public WordEngine(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
