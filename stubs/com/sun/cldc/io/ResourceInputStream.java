// Stand-in for the phone VM's resource stream: reads a resource from the class path.
package com.sun.cldc.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceInputStream extends FilterInputStream {

    public ResourceInputStream(String name) throws IOException {
        super(open(name));
    }

    private static InputStream open(String name) throws IOException {
        String path = name.startsWith("/") ? name.substring(1) : name;
        InputStream in = ResourceInputStream.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no such resource: " + name);
        }
        return in;
    }
}
