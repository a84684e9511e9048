/*
 * Reads a whole stream as UTF-8, line by line, into one string, closes the stream, and parses the
 * string as a JSONObject. Any failure is rethrown to the caller. The Logger given to the
 * constructor is stored in a public final field.
 */
package unnamed;

import com.smaato.soma.debug.DebugCategory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON流解析工具类，负责将输入流转换为JSON对象
 */
public class JsonStreamReader {
    public final Logger logger;

    public JsonStreamReader(Logger logger) {
        this.logger = logger;
    }

    /**
     * 将输入流解析为JSON对象
     *
     * @param inputStream 包含JSON数据的输入流
     * @return 解析后的JSON对象
     * @throws IOException   当流操作失败时抛出
     * @throws JSONException 当JSON格式错误时抛出
     */
    public final JSONObject parseJson(InputStream inputStream) throws IOException, JSONException {
        try {
            // Decoding is fixed to UTF-8, whatever the platform's default charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String str = reader.readLine();
                if (str == null) {
                    break;
                }
                // readLine strips line terminators, so one newline is appended per line. An empty
                // stream yields an empty string, which JSONObject rejects with a JSONException.
                stringBuilder.append(str).append("\n");
            }
            // The close is reached only after every line is read, so if readLine throws, the
            // stream is not closed here.
            inputStream.close();
            String json = stringBuilder.toString();
            JSONObject jsonObject = new JSONObject(json);
            String message = "JSON string: " + json;
            DebugCategory.DEBUG.ordinal();
            return jsonObject;
        } catch (Exception e) {
            DebugCategory.ERROR.ordinal();
            throw e;
        }
    }
}
