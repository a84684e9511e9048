/*
 * Acts as a pass-through decoder for files. canHandle accepts any source without inspecting it,
 * and decode wraps the same File object in a FileResource.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * 文件资源解码器
 * 功能：处理文件类型的输入源
 * 流程：
 * 1. 接受所有File类型的输入源
 * 2. 将文件对象包装为FileResource资源对象
 */
public class FileResourceDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean canHandle(File source, LoadOptions options) throws IOException {
        return true;
    }

    @Override
    public Resource<File> decode(File source, int width, int height,
                               LoadOptions options) throws IOException {
        // width, height and options are ignored, and the file is not opened or checked here.
        return new FileResource(source);
    }
}
