/*
 * Interface for an open DRM session, the type returned by DRMManager's create, open and restore
 * methods. Content can be added from bytes, a URL or a stream, then listed, filtered, removed or
 * read through a DRMStream. The session itself can be copied, moved or backed up to a container or
 * a stream, and queried for properties, DRM time and supported actions. Every method declares
 * IllegalStateException.
 */
package javax.microedition.drm;

import java.io.IOException;

public interface DRMSession 
{
 public static final String PROPERTY_VERSION="version";

    /**
     * The three addContent overloads take the content as a byte range, a URL or a stream, each
     * together with its content type.
     */
    public abstract DRMContent addContent(byte[] content,int offset,int length,String contentType) throws NullPointerException,DRMException,IllegalStateException,ArrayIndexOutOfBoundsException;

    public abstract DRMContent addContent(String url,String contentType) throws IOException,DRMException,IllegalStateException,IllegalArgumentException,NullPointerException;

    public abstract DRMContent addContent(java.io.InputStream stream,String contentType) throws NullPointerException,IOException,DRMException,IllegalStateException;
    
    public abstract boolean backup(String backupURI) throws IllegalArgumentException,IOException,IllegalStateException;
    public abstract void close() throws IOException,IllegalStateException;
    /**
     * copy and move each take either a container name, optionally with an array of rights, or an
     * OutputStream.
     */
    public abstract boolean copy(String container, DRMRight[] right_array) throws IllegalArgumentException,IOException,IllegalStateException;
    public abstract boolean copy(String container) throws IllegalArgumentException,IOException,IllegalStateException;
    public abstract boolean copy(java.io.OutputStream output_stream) throws IOException,IllegalStateException,NullPointerException;
    public abstract DRMContent[] getContents() throws IllegalStateException;
    public abstract DRMContent[] getContents(String filterCriteria) throws IllegalArgumentException,IllegalStateException,DRMException;
    public abstract  long getDRMTime() throws  IllegalStateException;
    public abstract String getProperty(String property) throws IllegalArgumentException,IllegalStateException;
    public abstract boolean move(String container,DRMRight[] right_array) throws IllegalArgumentException,IOException,IllegalStateException,NullPointerException;
    public abstract boolean move(String container) throws IllegalArgumentException,IOException,IllegalStateException;
    public abstract boolean move(java.io.OutputStream output_stream) throws IOException,IllegalStateException,NullPointerException;
    /**
     * The openDRMStream overloads go from the whole session, to one content, to one content under
     * a given right.
     */
    public abstract DRMStream openDRMStream() throws DRMException,IllegalStateException;
    public abstract DRMStream openDRMStream(DRMContent drm_content) throws NullPointerException,DRMException,IllegalStateException;
    public abstract DRMStream openDRMStream(DRMContent drm_content,DRMRight drm_right) throws NullPointerException,DRMException,IllegalStateException;
    public abstract boolean removeContent(DRMContent drm_content) throws NullPointerException,IllegalStateException;
    public abstract boolean removeAll() throws IllegalStateException;
    public abstract boolean isActionSupported(String action) throws IllegalArgumentException,IllegalStateException;
}
