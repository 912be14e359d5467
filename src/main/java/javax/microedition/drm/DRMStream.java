/*
 * An InputStream subclass whose overridden methods return fixed values or do nothing: the reads,
 * available and skip return 0, mark and reset keep no state, and markSupported is false. It adds
 * startRightConsumption and stopRightConsumption, both with empty bodies.
 */
package javax.microedition.drm;

import java.io.IOException;
import java.io.InputStream;

public class DRMStream extends InputStream
{
            
    public synchronized int available() throws IOException     
    {
        return 0;
    }          
    
    public synchronized void close()  throws IOException 
    {

    }
    
    public synchronized void mark(int readlimit)
    {

    }
         
    public boolean markSupported()
    {
        return false;
    }
    
    public synchronized int read()  throws IOException,SecurityException
    {
        return 0;
    }
    
    public synchronized int read(byte[] data)  throws IOException,NullPointerException,SecurityException
    {
        return 0;
    }
    
    public int read(byte[] data,int index, int length) throws IOException,NullPointerException,ArrayIndexOutOfBoundsException,SecurityException
    {
        return 0;
    }
    
       
     
    public synchronized void reset()  throws IOException
    {

    }
    
    
    
    public synchronized long skip(long n)   throws IOException
    {
        return 0;
    }
    
    public void startRightConsumption(String right)   throws SecurityException,IllegalArgumentException,IOException
    {

    }
    

    public void stopRightConsumption()   throws SecurityException,IOException
    {

    }

    
}
