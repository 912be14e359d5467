// Stand-in for the phone's Generic Connection Framework: only file:// URLs, read from this
// machine's files; any other scheme fails with an IOException.
package javax.microedition.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Connector {

    public static final int READ = 1;

    private Connector() {
    }

    public static Connection open(String name) throws IOException {
        return open(name, READ);
    }

    public static Connection open(String name, int mode) throws IOException {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        if (!name.startsWith("file://")) {
            throw new IOException("unsupported connection: " + name);
        }
        final String path = name.substring("file://".length());
        if (!new java.io.File(path).isFile()) {
            throw new IOException("no such file: " + path);
        }
        return new InputConnection() {
            public InputStream openInputStream() throws IOException {
                return new FileInputStream(path);
            }

            public void close() {
            }
        };
    }
}
