/*
 * Writes int, long or object parameters by name or FieldDescriptor; each call returns a
 * ParamWriter, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

/**
 * 参数写入接口
 */
public interface ParamWriter {

    @Deprecated
    ParamWriter putInt(String name, int value) throws IOException;

    ParamWriter writeLong(FieldDescriptor fd, long value) throws IOException;

    @Deprecated
    ParamWriter putObject(String name, Object value) throws IOException;

    ParamWriter writeObject(FieldDescriptor fd, Object value) throws IOException;

}
