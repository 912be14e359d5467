/*
 * Collects content for a new DRM container and, on close, has native code build that container
 * from it. Each addContent variant checks the session state and its arguments, checks the MIME
 * type, has native code store the bytes under DRMUtil.CONTENT_PATH plus a generated name, and then
 * records that name and type in the shared DRMProperty. The same DRMProperty is handed to every
 * ContentHandler returned, so rights and properties set through handlers are what close reads.
 * close marks that store closed before anything else, so later calls that check it throw
 * IllegalStateException. Copy, move, backup and stream methods do no work for this mutable
 * session.
 */
package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.drm.DRMContent;
import javax.microedition.drm.DRMException;
import javax.microedition.drm.DRMRight;
import javax.microedition.drm.DRMSession;
import javax.microedition.drm.DRMStream;

public class MutableSession implements DRMSession {
	private final int SUBSTRING = 6;
	/**
	 * Session kind, passed to DRMProperty and to every ContentHandler this session creates.
	 */
	private final int MUTABLE = 1;
	/**
	 * Agent selector passed to getDRMTimeNative and to create at close.
	 */
	private int agentTypeVal = 0;
	/**
	 * Target container URI; close passes it to create, delete or remove, and derives a fallback
	 * content id from it.
	 */
	private String dcfURI = null;
	/**
	 * Content names, types, properties and rights for this session; check() reports whether close
	 * has run. Only the two-argument constructor creates it, so that constructor must be used
	 * before any session method is called.
	 */
	private DRMProperty propOBJ = null;

	/**
	 * Default Constructor
	 */
	public MutableSession() {
		propOBJ = null;
	}

	public MutableSession(String uri, int agentType) {
		this.dcfURI = uri;
		this.agentTypeVal = agentType;
		propOBJ = new DRMProperty(MUTABLE);
	}

	/**
	 * Reads the whole stream into memory one byte at a time until read returns -1; the stream is
	 * not closed here.
	 */
	public DRMContent addContent(InputStream stm, String contentType)
			throws NullPointerException, IOException, DRMException,
			IllegalStateException {

		int result = -1;
		ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
		int bufValue = -1;
		byte[] dataVal = null;
		String fileName = null;
		String contName = DRMUtil.CONTENT_PATH;

		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		if (stm == null) {
			throw new NullPointerException("InputStream is null");
		}
		if (contentType == null) {
			throw new NullPointerException("ContentType is null");
		}

		// Runs before any read, so an unsupported type returns null and leaves the stream
		// unconsumed.
		if (!DRMUtil.checkMime(contentType)) {
			return null; // No exception
		}

		bufValue = stm.read();
		while (bufValue != -1) {
			tempStream.write(bufValue);
			bufValue = stm.read();
		}

		dataVal = tempStream.toByteArray();

		if (dataVal.length == 0) {
			return null;
		}

		fileName = DRMUtil.StringGenerator();
		// The current content count goes to native code so it can enforce its limit. Result 0
		// yields null, 2 yields DRMException, and any other value counts as success.
		result = addContentNative(dataVal, contName + fileName, 0, dataVal.length,
				propOBJ.contentsSize());
		if (result == 0) {
			return null;
		} else if (result == 2) {
			throw new DRMException(" Maximum number of contents are ONE ");
		} else {
			tempStream = null;
			// The name is recorded only after native storage succeeded, so the property store
			// lists only stored files.
			propOBJ.addContent(fileName, contentType);
			return new ContentHandler(fileName, MUTABLE, propOBJ, contentType);
		}
	}

	/**
	 * An unsupported MIME type returns null before the URI is validated, so a bad URI with an
	 * unsupported type does not throw.
	 */
	public DRMContent addContent(String uri, String contentType)
			throws IOException, DRMException, IllegalStateException,
			IllegalArgumentException, NullPointerException {
		String fileName = null;
		String contName = DRMUtil.CONTENT_PATH;
		String tempUri = null;
		int result = -1;

		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		if (uri == null) {
			throw new NullPointerException("URI  Parameter is null");
		}
		if (contentType == null) {
			throw new NullPointerException("contentType is null");
		}

		if (!DRMUtil.checkMime(contentType)) {
			return null; // no exception
		}

		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
				"[MutableSession] addContent(" + uri + ", " + contentType + ")  ------ 1 \n" );
		

		// validAbsURI returns the URI to fetch, or null, which leads to IllegalArgumentException.
		tempUri = DRMUtil.validAbsURI(uri);
		if (tempUri != null) {
			fileName = DRMUtil.StringGenerator();
			result = addContentURINative(tempUri, contName + fileName,
					propOBJ.contentsSize());

			if (result == 0) {
				return null;
			} else if (result == 2) {
				throw new DRMException(" Maximum number of contents are ONE");
			} else {
				propOBJ.addContent(fileName, contentType);
				return new ContentHandler(fileName, MUTABLE, propOBJ,
						contentType);
			}

		} else {
			throw new IllegalArgumentException("Invalid  URI");
		}
	}

	/**
	 * Checks run in order: closed state, null type, null array, then bounds. Example: a 10-byte
	 * array with offset 4 and len 7 gives 11 > 10 and throws. Bounds are checked before the MIME
	 * type, so bad bounds throw even for an unsupported type.
	 */
	public DRMContent addContent(byte[] data, int offset, int len,
			String contentType) throws NullPointerException,
			IllegalStateException, DRMException, ArrayIndexOutOfBoundsException {
		String contName = DRMUtil.CONTENT_PATH;
		String fileName = null;
		int result = -1;

		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		if (contentType == null) {
			throw new NullPointerException("ContentType is null");
		}

		if (data == null) {
			throw new NullPointerException("Byte array is null");
		}

		if (offset < 0) {
			throw new ArrayIndexOutOfBoundsException(
					"Offset to be read is negative value");
		}

		if (offset > data.length) {
			throw new ArrayIndexOutOfBoundsException(
					"Offset is greater than total byte ");
		}

		if (len < 0) {
			throw new ArrayIndexOutOfBoundsException(
					"length of data read is negative value");
		}

		if (len > data.length) {
			throw new ArrayIndexOutOfBoundsException(
					"data is greater than total byte  ");
		}
		if (offset + len > data.length) {
			throw new ArrayIndexOutOfBoundsException(
					"Data is greater than total byte ");
		}
		// A zero length returns null without storing anything, even when offset equals
		// data.length.
		if (len == 0) {
			return null;
		}

		if (data.length == 0)
			return null;

		if (!DRMUtil.checkMime(contentType)) {
			return null; // No exception
		}

		fileName = DRMUtil.StringGenerator();
		result = addContentNative(data, contName + fileName, offset, len,
				propOBJ.contentsSize());

		if (result == 0) {
			return null;
		} else if (result == 2) {
			throw new DRMException(" Maximum number of contents are one");
		} else {
			propOBJ.addContent(fileName, contentType);
			return new ContentHandler(fileName, MUTABLE, propOBJ, contentType);
		}
	}

	/**
	 * Always false; nothing is written.
	 */
	public boolean backup(String path) throws IllegalArgumentException,
			IOException, IllegalStateException {
		return false;
	}

	public void close() throws IOException, IllegalStateException {

		String[] contentIDs = null;
		String[] rights = null;
		String filepath = null, contType = null, contId = null;
		int result = -1;
		String[] rightsNames = null;
		String[] rightsPropsName = null;
		String[] rightsData = null;

		if (propOBJ.check()) {
			throw new IllegalStateException("session is closed");
		}

		// Marks the session closed before packaging, so the session stays closed even if the steps
		// below throw, and a second close throws IllegalStateException.
		propOBJ.close();

		// If no content is present, the container is removed
		contentIDs = propOBJ.getContents();
		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
				"[MutableSession] close()  content length: " + contentIDs.length );
		if (contentIDs.length > 0) {
			// Only the first recorded content goes into the container; any others are ignored
			// here.
			filepath = DRMUtil.CONTENT_PATH + contentIDs[0];
			contType = propOBJ.getContentType(contentIDs[0]);

			// A content id set as a property wins; otherwise it is derived from the container URI.
			contId = propOBJ.getPropValue(contentIDs[0], "Content Id");
			if (contId == null)
				contId = DRMUtil.getContId(dcfURI);

			rightsNames = propOBJ.getContentRight(contentIDs[0]);

			if (rightsNames.length > 0) {
				rights = new String[rightsNames.length];

				// each entry: right name + "," + constraints
				for (int i = 0; i < rightsNames.length; i++) {
					// Builds "name,constraints" entries; for example, a right "Play" with no
					// values becomes "play,C,S,E".
					rights[i] = rightsNames[i].toLowerCase() + ",";
					rightsPropsName = propOBJ.getRightProp(contentIDs[0],
							rightsNames[i]);
					rightsData = propOBJ.getRightValues(contentIDs[0],
							rightsNames[i]);

					String constraintsStr = null;
					if (rights.length > 0 && rightsData.length > 0)
						constraintsStr = DRMUtil.getProperty(rightsPropsName,
								rightsData);
					else
						constraintsStr = "C,S,E";
					rights[i] = rights[i] + constraintsStr;
				}
				contType = contType.toLowerCase();
				//agent call
				result = create(dcfURI, contId, filepath, contType, rights,
						agentTypeVal);
			}
			else {
				LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
						"[MutableSession] close()  create is failed, delete is called");
				delete(dcfURI, filepath);
			}
		} 
		else {
				remove(dcfURI);
		}
		// result keeps its initial -1 unless create ran, so the delete and remove branches also
		// end in IOException; only a create result of 0 returns normally.
		if (result != 0)
			throw new IOException("Can not create DRM container");

	}

	/**
	 * Always false for this session.
	 */
	public boolean copy(String dcfUri, DRMRight[] rightsToCopy)
			throws IllegalArgumentException, IOException, IllegalStateException {
		return false;
	}

	/**
	 * Always false for this session.
	 */
	public boolean copy(String dcfUri) throws IllegalArgumentException,
			IOException, IllegalStateException {
		return false;
	}

	/**
	 * Always false for this session.
	 */
	public boolean copy(OutputStream stm) throws IOException,
			IllegalStateException, NullPointerException {
		return false;
	}

	/**
	 * Wraps every recorded name in a ContentHandler that shares this session's store; returns an
	 * empty array when there is no content.
	 */
	public DRMContent[] getContents() throws IllegalStateException {

		String[] contIds = null;
		DRMContent[] cont = null;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		contIds = propOBJ.getContents();
		if (contIds.length > 0) {
			cont = new ContentHandler[contIds.length];
			for (int i = 0; i < contIds.length; i++) {
				String type = propOBJ.getContentType(contIds[i]);
				cont[i] = new ContentHandler(contIds[i], MUTABLE, propOBJ, type);
			}
		} else {
			cont = new ContentHandler[0];
		}
		return cont;
	}

	/**
	 * The first letter of the criteria picks the test: "a" or "r" uses filterAction, "m" uses
	 * filterMime, and anything else uses filterConstraints. validCriteria splits the criteria into
	 * terms, and an empty result is rejected.
	 */
	public DRMContent[] getContents(String filterCriteria)
			throws IllegalArgumentException, IllegalStateException,
			DRMException {

		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		int val = 0;
		ContentHandler[] cont = null;
		String[] tempStr = null;
		int matchVal = 0;
		int contentFilter[] = null;
		int matchCount = 0;
		if (filterCriteria == null) {
			throw new IllegalArgumentException("filterCriteria is null.");
		}
		tempStr = DRMUtil.validCriteria(filterCriteria);
		if (tempStr.length == 0) {
			throw new IllegalArgumentException("Invalid Criteria.");
		}

		String[] contEntries = propOBJ.getContents();
		matchVal = 0;
		contentFilter = new int[contEntries.length];
		if (filterCriteria.startsWith("a")
				|| filterCriteria.startsWith("r")) {
			for (int count = 0; count < contEntries.length; count++) {
				for (int tmpCount = 0; tmpCount < tempStr.length; tmpCount++) {
					matchVal = propOBJ.filterAction(contEntries[count],
							tempStr[tmpCount]);

					if (matchVal == 1) {
						matchCount++;
						// Stops at the first term that returns 1, so each content is counted at
						// most once in matchCount.
						tmpCount = tempStr.length;
					}
				}
				// matchVal holds the last term's result; it is reset after a match so the next
				// content starts clean.
				if (matchVal == 1) {
					contentFilter[count] = 1;
					matchVal = 0;
				} else {
					contentFilter[count] = 0;
				}

			}
		} else if (filterCriteria.startsWith("m")) {
			for (int count = 0; count < contEntries.length; count++) {
				for (int tmpCount = 0; tmpCount < tempStr.length; tmpCount++) {
					matchVal = propOBJ.filterMime(contEntries[count],
							tempStr[tmpCount]);
					if (matchVal == 1) {
						matchCount++;
						tmpCount = tempStr.length;
					}
				}
				if (matchVal == 1) {
					contentFilter[count] = 1;
					matchVal = 0;
				} else {
					contentFilter[count] = 0;
				}
			}
		}

		else {
			for (int count = 0; count < contEntries.length; count++) {
				for (int tmpCount = 0; tmpCount < tempStr.length; tmpCount++) {
					matchVal = propOBJ.filterConstraints(contEntries[count],
							tempStr[tmpCount]);
					if (matchVal == 1) {
						matchCount++;
						tmpCount = tempStr.length;
					}
				}
				if (matchVal == 1) {
					contentFilter[count] = 1;
					matchVal = 0;
				} else {
					contentFilter[count] = 0;
				}
			}
		}
		if (matchCount == 0) {
			return cont = new ContentHandler[0];
		}
		val = 0;
		// Second pass keeps the stored order. Example: three contents where only the second
		// matches give contentFilter {0,1,0} and a one-element result.
		cont = new ContentHandler[matchCount];
		for (int i = 0; i < contentFilter.length; i++) {
			if (contentFilter[i] == 1) {
				String type = propOBJ.getContentType(contEntries[i]);
				cont[val] = new ContentHandler(contEntries[i], MUTABLE, propOBJ,
						type);
				val++;
			}
		}
		return cont;
	}

	/************* Session Properties ************************/

	public long getDRMTime() throws IllegalStateException {
		long uTC;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		// The native value is scaled by DRMUtil.MILLIS; the product is not checked for overflow.
		uTC = getDRMTimeNative(agentTypeVal);

		uTC *= DRMUtil.MILLIS;

		return uTC;
	}

	public String getProperty(String key) throws IllegalArgumentException,
			IllegalStateException {
		int val;
		String ver = null;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		if (key == null) {
			throw new IllegalArgumentException("property name is null");
		}
		// Only "version" is recognised, in any case; native 1 maps to "1.0" and 2 to "2.0". Any
		// other native value or key returns null.
		if (key.equalsIgnoreCase("version")) {
			val = getPropertyNative();
			if (val == 1)
				ver = new String("1.0");
			else if (val == 2)
				ver = new String("2.0");
		}
		return ver;
	}

	/**
	 * Always false for this session.
	 */
	public boolean move(String dcfUri, DRMRight[] rightsToMove)
			throws IllegalArgumentException, IOException, IllegalStateException,
			NullPointerException {
		return false;
	}

	/**
	 * Always false for this session.
	 */
	public boolean move(OutputStream stm) throws IOException,
			IllegalStateException, NullPointerException {
		return false;
	}

	/**
	 * Always false for this session.
	 */
	public boolean move(String dcfUri) throws IllegalArgumentException,
			IOException, IllegalStateException {
		return false;
	}

	/******************* Utilities ****************************/

	public DRMStream openDRMStream() throws DRMException, IllegalStateException {
		// Every openDRMStream variant throws, because a mutable session cannot be read.
		throw new IllegalStateException("Can not call on Mutable DRMSession");
	}

	public DRMStream openDRMStream(DRMContent content) throws NullPointerException,
			DRMException, IllegalStateException {
		throw new IllegalStateException("Can not call on Mutable DRMSession");

	}

	public DRMStream openDRMStream(DRMContent content, DRMRight rights)
			throws NullPointerException, DRMException, IllegalStateException {
		throw new IllegalStateException("Can not call on Mutable DRMSession");
	}

	/**
	 * Passing a DRMContent that is not a ContentHandler fails with ClassCastException at the cast
	 * below.
	 */
	public boolean removeContent(DRMContent content)
			throws NullPointerException, IllegalStateException {

		int result = 0;
		String[] contEntries = null;
		String filename = null;
		String contName = DRMUtil.CONTENT_PATH;
		int size = 0;
		String[] deletePath = null;

		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		if (content == null) {
			throw new NullPointerException("Passing Null Parameter");
		}
		
		contEntries = propOBJ.getContents();
		size = contEntries.length;
		if (size == 0) {
			return false;
		}
		
		filename = ((ContentHandler) content).contNameVal;
		if (filename != null) {
			for (int sCount = 0; sCount < contEntries.length; sCount++) {
				// Names match ignoring case. The entry is dropped from the store before native
				// deletion, and true is returned only when native code returns 1.
				if (filename.equalsIgnoreCase(contEntries[sCount])) {
					deletePath = new String[1];
					if (propOBJ.removecontent(filename)) {
						deletePath[0] = contName + filename;
						result = removeContentNative(deletePath);
					}
				}
			}
		}
		if (result == 1)
			return true;
		return false;
	}

	public boolean removeAll() throws IllegalStateException {

		String filename = null;
		String contName = DRMUtil.CONTENT_PATH;
		int size = 0;
		String[] deletePath = null;

		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		String[] contEntries = propOBJ.getContents();
		size = contEntries.length;
		if (size == 0) {
			return false;
		}

		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
				"[MutableSession] removeAll()  numOfCont: " + contEntries.length );
		// Every stored path is deleted in one native call.
		deletePath = new String[contEntries.length];

		for (int sCount = 0; sCount < contEntries.length; sCount++) {
			filename = contName + contEntries[sCount];
			deletePath[sCount] = filename;
		}
		int result = removeContentNative(deletePath);
		if (result == 0) {
			return false;
		}
		// Records are cleared only after native deletion succeeds, so a native result of 0 leaves
		// the store unchanged.
		propOBJ.removeall();
		return true;
	}

	/**
	 * After the state and null checks it always returns false.
	 */
	public boolean isActionSupported(String action)
			throws IllegalArgumentException, IllegalStateException {
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		if (action == null) {
			throw new IllegalArgumentException("action is null");
		}
		return false;
	}

	/********************** Native methods ******************/
	private native static int addContentNative(byte[] data, String filepath, int offset,
			int length, int contentSize);

	private native static int addContentURINative(String url, String filepath,
			int contentSize);

	private native static int removeContentNative(String[] filepath);

	// Session properties;
	private native static int getPropertyNative();

	private native static int getDRMTimeNative(int type);

	/**
	 * A return of 0 means the container was built; close throws IOException for any other value.
	 */
	private native static int create(String dcf, String contId, String filepath,
			String contType, String[] action, int type);

	/**
	 * Called at close when the session holds no content.
	 */
	private native static void remove(String dcf);

	/**
	 * Called at close when the first content has no rights.
	 */
	private native static void delete(String dcf, String file);
}
