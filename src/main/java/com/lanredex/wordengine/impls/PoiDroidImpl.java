/*
 * Reads and writes docx and plain text files. The constructor points POI's StAX factory properties
 * at Aalto classes before any document is built. Reading goes from a File to an InputStream to
 * XWPFDocument, whose paragraph texts become a Paragraphs list. Text is read line by line as
 * UTF-8. Every docx write ends in saveAsDocx(Paragraphs, OutputStream): String input first goes
 * through Threads.ดต, and File input is opened as a FileOutputStream.
 */
package com.lanredex.wordengine.impls;

import com.lanredex.wordengine.bean.Paragraphs;
import com.lanredex.wordengine.interfaces.WorEngine;
import com.mopub.volley.toolbox.Threads;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import kotlin.jvm.internal.Intrinsics;

/**
 * 基于Apache POI的WorEngine实现，使用Aalto作为StAX实现以便在Android上运行
 *
 * WorEngine implementation based on Apache POI, using Aalto as the StAX implementation so it runs on Android
 */
public final class PoiDroidImpl implements WorEngine {

    /**
     * File.length() is 0 both for an empty file and for a path that does not exist, so either case
     * yields an empty Paragraphs rather than an exception. Otherwise the opened stream is handed
     * to the InputStream overload, which passes it to Threads.ยถ in its finally block.
     */
    @Override
    public Paragraphs extraDocxContent(File file) throws IOException {
        Intrinsics.checkParameterIsNotNull(file, "file");
        if (file.length() == 0L) {
            return new Paragraphs(new ArrayList<>());
        } else {
            FileInputStream fileInputStream = new FileInputStream(file);
            return extraDocxContent(fileInputStream);
        }
    }

    /**
     * 通过docx格式读取出来的InputStream中读取{@link Paragraphs}
     *
     * Read {@link Paragraphs} from the InputStream read out in docx format
     */
    @Override
    public Paragraphs extraDocxContent(InputStream inputStream) throws IOException {
        Intrinsics.checkParameterIsNotNull(inputStream, "inputStream");
        List<String> list = new ArrayList<>();
        // Each error variable records the throwable that escaped its block, so the Threads.ยถ call
        // in that finally receives it; on success both stay null. If the loop fails, the failure
        // is recorded in documentError and then in streamError. If the XWPFDocument constructor
        // throws, only streamError is set, and Threads.ยถ is not called for the document.
        Throwable streamError = null;

        try {
            XWPFDocument document = new XWPFDocument(inputStream);
            Throwable documentError = null;

            try {
                // Texts are added in the order getParagraphs returns them; a document with no
                // paragraphs gives an empty list.
                for (XWPFParagraph paragraph : document.getParagraphs()) {
                    Intrinsics.checkExpressionValueIsNotNull(paragraph, "paragraph");
                    String text = paragraph.getText();
                    Intrinsics.checkExpressionValueIsNotNull(text, "paragraph.text");
                    list.add(text);
                }
            } catch (Throwable e) {
                documentError = e;
                throw e;
            } finally {
                Threads.ยถ(document, documentError);
            }
        } catch (Throwable e) {
            streamError = e;
            throw e;
        } finally {
            Threads.ยถ(inputStream, streamError);
        }

        // Reached only when nothing escaped; any failure propagates instead of returning a partial
        // list.
        return new Paragraphs(list);
    }

    @Override
    public String readTxt(String filePath) throws IOException {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        File file = new File(filePath);
        // As with docx, an empty or nonexistent file returns an empty string without opening
        // anything.
        if (file.length() == 0L) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader br = new BufferedReader(isr);

            try {
                String line;
                // readLine strips line terminators, and the update clause calls Threads.ม after
                // each appended line. For two lines a and b, the order is: append a, call, append
                // b, call.
                for(line = ""; (line = br.readLine()) != null; Threads.ม(sb)) {
                    sb.append(line);
                    Intrinsics.checkExpressionValueIsNotNull(sb, "append(value)");
                }
            } finally {
                // Closing the BufferedReader also closes the wrapped reader and file stream. It
                // runs even when a read throws, and the exception then propagates.
                br.close();
            }

            String text = sb.toString();
            Intrinsics.checkExpressionValueIsNotNull(text, "sb.toString()");
            return text;
        }
    }

    /**
     * 通过FileWriter将数据写入到txt格式文件中
     *
     * Write data to a txt format file via FileWriter
     */
    @Override
    public boolean saveAsTxt(String content, String filePath) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        // True only when the writer opened, wrote and closed without an exception; any Exception
        // is printed and becomes false instead of being thrown.
        boolean isSuccess = false;

        try {
            FileWriter fw = new FileWriter(filePath);
            fw.write(content);
            fw.close();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 通过FileOutputStream将{@link Paragraphs}写入到docx格式文件之中
     *
     * Write {@link Paragraphs} into the docx format file through FileOutputStream
     */
    @Override
    public boolean saveAsDocx(Paragraphs paragraphs, File file) throws FileNotFoundException {
        Intrinsics.checkParameterIsNotNull(paragraphs, "paragraphs");
        Intrinsics.checkParameterIsNotNull(file, "file");
        // The stream is opened, creating or truncating the file, before any docx is built. An open
        // failure throws FileNotFoundException out of this method rather than returning false.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        return saveAsDocx(paragraphs, fileOutputStream);
    }

    /**
     * 通过OutputStream将{@link Paragraphs}写入到docx格式文件之中
     *
     * Write {@link Paragraphs} into the docx format file via OutputStream
     */
    @Override
    public boolean saveAsDocx(Paragraphs paragraphs, OutputStream outputStream) {
        Intrinsics.checkParameterIsNotNull(paragraphs, "paragraphs");
        Intrinsics.checkParameterIsNotNull(outputStream, "outputStream");
        // Only Exceptions are turned into false here. The inner catch blocks record and rethrow
        // any Throwable, so an Error still propagates, after both Threads.ยถ calls have run.
        boolean isSuccess = false;

        try {
            XWPFDocument document = new XWPFDocument();
            Throwable documentError = null;

            try {
                for (String content : paragraphs.getContent()) {
                    // Each string becomes one new paragraph holding a single run, in list order.
                    document.createParagraph().createRun().setText(content);
                }

                Throwable streamError = null;

                try {
                    document.write(outputStream);
                } catch (Throwable e) {
                    streamError = e;
                    throw e;
                } finally {
                    // This inner finally runs first, so the output stream reaches Threads.ยถ
                    // before the document does.
                    Threads.ยถ(outputStream, streamError);
                }
            } catch (Throwable e) {
                documentError = e;
                throw e;
            } finally {
                Threads.ยถ(document, documentError);
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 通过FileOutputStream将文本数据写入到docx格式文件中
     *
     * Write text data to the docx format file through FileOutputStream
     */
    @Override
    public boolean saveAsDocx(String content, File file) throws FileNotFoundException {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Threads.ดต runs before the file is opened, so if it throws, the file is left untouched.
        Paragraphs paragraphs = new Paragraphs(Threads.ดต(content));
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        return saveAsDocx(paragraphs, fileOutputStream);
    }

    /**
     * 通过OutputStream将文本数据写入到docx格式文件中
     *
     * Write text data into the docx format file through OutputStream
     */
    @Override
    public boolean saveAsDocx(String content, OutputStream outputStream) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(outputStream, "outputStream");
        return saveAsDocx(new Paragraphs(Threads.ดต(content)), outputStream);
    }

    /**
     * These are JVM-wide System properties, set again on every construction, and they affect all
     * later POI XML work in the process. WordEngine builds its one PoiDroidImpl in its private
     * constructor.
     */
    public PoiDroidImpl() {
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }
}
