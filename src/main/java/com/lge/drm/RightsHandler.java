/*
 * Exposes one DRM right through the DRMRight interface, in one of two session modes chosen at
 * construction. In the immutable mode, the name, constraints, properties and validity come from
 * native calls on a file handle and a numeric right id. In the mutable mode, the same answers come
 * from a DRMProperty store, keyed by content name and right name, which can also be written
 * through setProperty. Every public method first asks the shared DRMProperty whether the session
 * is closed and throws IllegalStateException if it is, so a handler must not outlive its session.
 */
package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

import javax.microedition.drm.DRMRight;

/**
 * The immutable form uses filehdlr and rightIDVal, while rightsNameVal and contentname stay null.
 * The mutable form uses the reverse set, so each method branches on sessionTypeVal before touching
 * either set.
 */
public class RightsHandler implements DRMRight {

	protected String rightsNameVal = null;
	private int sessionTypeVal = 0;
	protected int rightIDVal = 0;
	protected int filehdlr = 0;

	private final int IMMUTABLE = 0;
	private final int MUTABLE = 1;

	private DRMProperty propOBJ = null;

	protected String contentname = null;
	protected String sessionIdenficationVal = null;

	// Constructors
	public RightsHandler() {
	}

	/**
	 * This is the native-backed form. rightsNameVal and contentname stay null here, so it is meant
	 * for the IMMUTABLE session type, where only the handle and right id are read.
	 */
	public RightsHandler(int fileHandle, int rightsid, int sessionType,
			DRMProperty refobj, String sessionidentifier) {
		filehdlr = fileHandle;
		rightIDVal = rightsid;
		sessionTypeVal = sessionType;
		propOBJ = refobj;
		sessionIdenficationVal = sessionidentifier;
	}

	/**
	 * This form is backed by the store. filehdlr and rightIDVal stay 0, and the
	 * contentName argument becomes contentname, the key for every DRMProperty lookup.
	 */
	public RightsHandler(String rightsname, int sessionType,
			String contentName, DRMProperty dRMPropertyObj) {
		rightsNameVal = rightsname;
		sessionTypeVal = sessionType;
		propOBJ = dRMPropertyObj;
		contentname = contentName;
	}
	
	public String[] getConstraints() throws IllegalStateException {
		String[] conStraintList = null;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		LGJC_DRMLogging.report("[RightsHandler]", " getConstraints()  \n");

		int resultintValue[];

		if (sessionTypeVal == IMMUTABLE) {
			LGJC_DRMLogging
					.report("[RightsHandler]",
							" getConstraints()::  sessionTypeVal=" + sessionTypeVal);
			// right id 4 carries no constraints
			if (rightIDVal == DRMUtil.FORWARD) {
				return new String[0];
			}
			int totalProperties = 0;
			resultintValue = new int[6];

			// [0] holds the number of constraints, [1]..[5] flag each one
			getConstraintsNative(filehdlr, rightIDVal, resultintValue);
			// The result is sized from [0], so the native code must report a count equal to the
			// number of flags set to 1.
			conStraintList = new String[resultintValue[0]];

			if (resultintValue[1] == 1) { // COUNT CONST
				conStraintList[totalProperties] = new String("Count");
				totalProperties++;
			}
			if (resultintValue[2] == 1) { // START DATE CONST
				LGJC_DRMLogging
						.report("[RightsHandler]",
								" getConstraints()::  conStraintList["
										+ totalProperties + "] =" +
										"Start Date");
				conStraintList[totalProperties] = new String("Start Date");
				totalProperties++;
			}
			if (resultintValue[3] == 1) { // END DATE CONST
				LGJC_DRMLogging
						.report("[RightsHandler]",
								" getConstraints()::  conStraintList["
										+ totalProperties + "] =" +
										"End Date");
				conStraintList[totalProperties] = new String("End Date");
				totalProperties++;
			}
			if (resultintValue[4] == 1) { // START INTERVAL CONST
				LGJC_DRMLogging
						.report("[RightsHandler]",
								" getConstraints()::  conStraintList["
										+ totalProperties + "] =" +
										"Start Inteval");
				conStraintList[totalProperties] = new String(
						"Start Inteval");
				totalProperties++;
			}
			if (resultintValue[5] == 1) { // END INTERVAL CONST
				LGJC_DRMLogging
						.report("[RightsHandler]",
								" getConstraints()::  conStraintList["
										+ totalProperties + "] =" +
										"End Interval");
				conStraintList[totalProperties] = new String("End Interval");
				totalProperties++;
			}
		} else {
			// In a mutable session, a right that is no longer in the store gives an empty array
			// rather than null.
			boolean flag = propOBJ.checkRight(contentname, rightsNameVal);
			if (!flag) {
				return new String[0];
			}
			return propOBJ.getRightProp(contentname, rightsNameVal);
		}
		return conStraintList;
	}

	public String getRightName() throws IllegalStateException {
		String retName = null;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		// For a session type that is neither IMMUTABLE nor MUTABLE, no branch runs and null is
		// returned.
		if (sessionTypeVal == IMMUTABLE) {
			retName = DRMUtil.getRightVal(rightIDVal);
			LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
					"[RightsHandler] getRightName()  IMMUTABLE, actionName:"
							+ retName + " \n");
		} else if (sessionTypeVal == MUTABLE) {
			boolean flag = propOBJ.checkRight(contentname, rightsNameVal);
			if (!flag) {
				retName = null;
			} else {
				LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
						"[RightsHandler] getRightName()  MUTABLE, rightsNameVal:"
								+ rightsNameVal + " \n");
				retName = rightsNameVal;
			}
		}
		return retName;
	}

	public String getProperty(String propName) throws IllegalArgumentException,
			IllegalStateException {
		String pVal = null;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		if (propName == null) {
			throw new IllegalArgumentException("name is null");
		}
		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
				"[RightsHandler] getProperty(" + propName + "),  rightIDVal:" + rightIDVal
						+ " \n");
		// A null result in this branch covers three cases: a FORWARD right, a name that
		// propertyMap maps to 0, and a native value of 0. A stored zero therefore cannot be told
		// apart from an absent property.
		if (sessionTypeVal == IMMUTABLE) {
			if (rightIDVal != DRMUtil.FORWARD) {
				long pValLong = 0;
				int propMapId = DRMUtil.propertyMap(propName);
				if (propMapId != 0)
				{
					DRMUtil.Sleep();
					pValLong = getPropertyNative(filehdlr, rightIDVal,
							propMapId);
					// every property except id 1 is scaled by 1000
					if (propMapId != 1) {
						// pValLong is a long, so the scaling is done in 64-bit arithmetic and
						// cannot overflow the int returned by the native call.
						pValLong = pValLong * DRMUtil.MILLIS;
					}
				}
				if (pValLong != 0) {
					pVal = Long.toString(pValLong);
					LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
							"[RightsHandler]  pVal:" + pVal + " \n");
				}
			}
			if (pVal != null) {
				LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
						"[RightsHandler] getProperty(" + propName + ") = "
								+ pVal + " \n");
			}
			return pVal;
		} else {
			boolean flag = propOBJ.checkRight(contentname, rightsNameVal);
			if (!flag) {
				return null;
			}
			// The store is queried by content name, right name and property name. The same key
			// pair is used by addRightProp in setProperty, though in a different argument order.
			return propOBJ.getRightPropValue(contentname, rightsNameVal,
					propName);
		}
	}

	public String[] getAvailableActions() throws IllegalStateException {
		String actionName[] = null;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		// Each result holds at most one action, because a handler represents exactly one right.
		if (sessionTypeVal == IMMUTABLE) {
			actionName = new String[1];
			actionName[0] = DRMUtil.getRightVal(rightIDVal);
		} else {
			boolean flag = propOBJ.checkRight(contentname, rightsNameVal);
			if (!flag) {
				return new String[0];
			}
			actionName = new String[1];
			actionName[0] = rightsNameVal;
		}
		return actionName;
	}

	public boolean isActionAvailable(String actionName)
			throws IllegalArgumentException, IllegalStateException {
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}

		if (actionName == null) {
			throw new IllegalArgumentException("action is null");
		}
		if (sessionTypeVal == IMMUTABLE) {
			// The action name is mapped to a numeric id and compared with this right's id.
			if (DRMUtil.actionMap(actionName) == rightIDVal) {
				return true;
			} else {
				return false;
			}
		} else {
			boolean flag = propOBJ.checkRight(contentname, rightsNameVal);
			if (!flag) {
				return false;
			}
			// The match ignores case, so "play" matches a stored right named "Play".
			if (actionName.equalsIgnoreCase(rightsNameVal)) {
				return true;
			} else {
				return false;
			}

		}
	}

	public boolean isValid() throws IllegalStateException {
		int resintValue = 0;
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
				"[RightsHandler] isValid()  sessionTypeVal: " + sessionTypeVal
						+ ", rightIDVal: " + rightIDVal + " \n");

		// Mutable sessions always report false here, even when the store holds the right. FORWARD
		// rights are valid without a native call, and any other right is valid only when the
		// native result is exactly 1.
		if (sessionTypeVal == IMMUTABLE) {
			if (rightIDVal != DRMUtil.FORWARD) {
				resintValue = isValidNative(filehdlr, rightIDVal);
				if (resintValue == 1){
					return true;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	public void setProperty(String propName, String pVal)
			throws IllegalArgumentException, IllegalStateException {
		// Logging happens before any check, so rejected calls are logged too.
		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM,
				"[RightsHandler] setProperty(name:" + propName + ", value:"
						+ pVal + ") \n");
		if (propOBJ.check()) {
			throw new IllegalStateException("DRM Session is already closed");
		}
		// Checks run in this order: session closed, then immutable session, then null arguments,
		// then an unknown name. The first failure decides which exception is thrown.
		if (sessionTypeVal == IMMUTABLE) {
			throw new IllegalStateException("Immutable DRM Session");
		}
		if (propName == null) {
			throw new IllegalArgumentException(" name is null");
		}
		if (pVal == null) {
			throw new IllegalArgumentException("value is null");
		}
		if (!(DRMUtil.propertyMap(propName) != 0)) {
			throw new IllegalArgumentException("property name is not valid");
		}
		// If the store no longer holds this right, the call returns without writing and without an
		// exception.
		boolean flag = propOBJ.checkRight(contentname, rightsNameVal);
		if (flag) {
			int constId = DRMUtil.constMap(propName);
			// properties without a constraint id cannot be set
			if (constId == -1) {
				throw new IllegalStateException("property name is not supported");
			} else {
				propOBJ.addRightProp(propName, pVal, contentname,
						rightsNameVal);
			}
		}
	}

	// NATIVE METHODS
	private static native int getPropertyNative(int fileHandle, int rightId,
			int propertyId);

	private static native int isValidNative(int fileHandle, int rightId);

	/**
	 * Fills the caller's six-element array as described in getConstraints. The static lock
	 * serialises all fills across handlers.
	 */
	private static synchronized native void getConstraintsNative(int fileHandle,
			int rightId, int[] constraints);
}// RightsHandler class ends
