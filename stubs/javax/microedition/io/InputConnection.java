// Stand-in for the phone's Generic Connection Framework: a connection that can be read.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;

public interface InputConnection extends Connection {

    public InputStream openInputStream() throws IOException;
}
