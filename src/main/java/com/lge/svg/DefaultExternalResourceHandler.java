/*
 * Loads an external resource for an SVG image on a new background thread per request, then reports
 * the result to the image. On success, requestCompleted receives the open stream. On any exception
 * it receives null instead.
 */
package com.lge.svg;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;

/**
 * This is the default implementation of external resource handler
 */
class DefaultExternalResourceHandler implements ExternalResourceHandler {

    public void requestResource(ScalableImage image, String URI) {
	// The call returns at once, and the image is notified later from the new thread.
	new Thread(new HandlerThread(image, URI)).start();
    }
    
    class HandlerThread implements Runnable {
	
	final ScalableImage image;
	final String URI;
	
	public HandlerThread(ScalableImage image, String URI) {
	    this.image = image;
	    this.URI = URI;	    
	}
	
	public void run() {
	    InputConnection inputConnection = null;
	    InputStream is = null;
	    try{
		inputConnection = (InputConnection)Connector.open(URI);
		is = inputConnection.openInputStream();
	    // If opening, reading or requestCompleted fails, the image is told that the resource is
	    // not available.
	    image.requestCompleted(URI, is);
	    } catch( Exception ex) {
		try {
		    image.requestCompleted(URI, null);
		} catch (IOException ioex) {
		}
	    } finally {
		// Cleanup runs only if the connection was opened. The stream is closed before the
		// connection, and errors while closing are ignored.
		if(inputConnection!=null) {
		    try{
			if(is!=null) is.close();
			inputConnection.close();
		    } catch (IOException ioex){
		    }
		}
	    }
	}
    } 
}
