// Stand-in for the natives of com.lge.drm.MutableSession: staging content and creating the container.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class MutableSessionNatives {

    static int getDRMTimeNative(int type) {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static int getPropertyNative() {
        return 1;
    }

    /** One content a container: 2 once one is staged; else stages the bytes at path (1, 0 on failure). */
    static int addContentNative(byte[] data, String path, int off, int len, int contentCount) {
        return contentCount >= 1 ? 2 : DrmAgent.write(path, Arrays.copyOfRange(data, off, off + len));
    }

    static int addContentURINative(String src, String path, int contentCount) {
        try {
            return contentCount >= 1 ? 2 : DrmAgent.write(path, Files.readAllBytes(Paths.get(src)));
        } catch (IOException e) {
            return 0;
        }
    }

    static int removeContentNative(String[] paths) {
        int all = 1;
        for (String p : paths) {
            all = new File(p).delete() ? all : 0;
        }
        return all;
    }

    static int create(String dcf, String contId, String path, String type, String[] rights, int agent) {
        return DrmAgent.create(dcf, contId, path, type, rights);
    }

    static void remove(String dcf) {
        new File(dcf).delete();
    }

    static void delete(String dcf, String file) {
        new File(dcf).delete();
        new File(file).delete();
    }
}
