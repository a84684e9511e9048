/*
 * Contract for reading and writing Word .docx documents and plain text. extraDocxContent turns a
 * file or an input stream into Paragraphs. saveAsDocx writes either a raw String or Paragraphs to
 * a stream or a file and reports a boolean result. The text helpers work with path strings rather
 * than File objects. Every method declares IOException, so callers must handle I/O failures.
 */
package com.lanredex.wordengine.interfaces;

import com.lanredex.wordengine.bean.Paragraphs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface WorEngine {


  Paragraphs extraDocxContent(File docxFile) throws FileNotFoundException, IOException ;

  /**
   *
   * @param inputStream 输入流
   * @return 返回Paragraphs
   * @throws FileNotFoundException 文件未找到
   * @throws IOException 读写异常
   */
  Paragraphs extraDocxContent(InputStream inputStream) throws FileNotFoundException, IOException ;


  /**
   * The String and Paragraphs overloads differ only in source form, letting callers skip building
   * Paragraphs for plain content.
   */
  boolean saveAsDocx(String contents, OutputStream output) throws FileNotFoundException, IOException;

  boolean saveAsDocx(Paragraphs paragraphs, OutputStream output) throws FileNotFoundException, IOException;

  boolean saveAsDocx(Paragraphs paragraphs, File output) throws FileNotFoundException, IOException;

  boolean saveAsDocx(String content, File docxFile) throws FileNotFoundException, IOException;

      String readTxt(String path) throws FileNotFoundException, IOException ;


      boolean saveAsTxt(String content, String path) throws FileNotFoundException, IOException ;
}
