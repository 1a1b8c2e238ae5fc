/*
 * Reads a text file from the root of the app's assets into a String, returning an empty string
 * when the name is not listed there or when reading fails.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 将 assets 中的 文本文件 以 string 方式读取的工具类
 */
public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        String jsonResult = "";
        try {
            // Only the asset root is listed, so a name with a subfolder such as "a/b.json" never
            // matches and the result stays empty.
            if (Arrays.asList(context.getResources().getAssets().list("")).contains(fileName)) {
                InputStream in = context.getResources().getAssets().open(fileName);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                int i = -1;
                while ((i = in.read()) != -1) {
                    bao.write(i);
                }
                byte[] b = bao.toByteArray();
                // Bytes are decoded with the platform default charset.
                jsonResult = new String(b);
                if (bao != null) {
                    bao.close();
                }
                if (bao != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }
}
