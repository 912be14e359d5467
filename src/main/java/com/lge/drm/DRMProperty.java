package com.lge.drm;

import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class for DRM object property resources.
 * It holds, per content, the mime type, the content properties and the rights with their properties.
 */

public class DRMProperty extends LGJC_DRMProperty {

	/**
	 * contentName maps a content id to its mime type, contentProp maps it to a table of property
	 * name to value, and contentRight maps it to a table of right id to a table of right
	 * properties; addContent keeps the three tables keyed alike.
	 */
	private Hashtable contentName = null;
	private Hashtable contentProp = null;
	private Hashtable contentRight = null;
	private int sessionType = 0;

	private final int PROPLENGTH = 8;

	/**
	 * Only id 1 creates the property and right tables; for any other id they stay null and only
	 * contentName-based methods can be used. sessionType 1 marks the session open until close().
	 */
	DRMProperty(int id) {
		contentName = new Hashtable();
		// property/right 테이블은 id가 1일 때만 만든다.
		if( id == 1 ) {
			contentProp = new Hashtable();
			contentRight = new Hashtable();
		}
		sessionType = 1;
	}

	/**
	 * Leaves all three tables null and sessionType 0, so check() returns true.
	 */
	public DRMProperty() {
		super();
	}
	
	/**
	 * Adding an existing content id again replaces its property and right tables with empty ones.
	 * Hashtable rejects a null id or mime type with NullPointerException.
	 */
	public void addContent(String contentid, String cmimetype) {
		//contentid를 키값으로,
		//contentName - content name, contentProp -  content properties, contentRight - content rights의 hashtable에 항목을 만들고,
		//contentName의 value에는 cmimetype을 넣는다.

		Hashtable contProp = new Hashtable();
		//content property를 위한 hashtable을 만든다.

		Hashtable contRight = new Hashtable();
		//content right를 위한 hashtable을 만든다.

		contentName.put(contentid, cmimetype);
		//contentid를 키값으로 hashtable(contentName)에 cmimetype을 넣는다.

		contentProp.put(contentid, contProp);
		//contentid를 키값으로 hashtable(contentProp)에 contProp을 넣는다.

		contentRight.put(contentid, contRight);
		//contentid를 키값으로 hashtable(contentRight)에 contRight을 넣는다.
	}

	public void addContentProp(String prop, String value,String contName) {
		//content property를 위한 데이터를 넣는다.
		
		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n\n[DRMProperty] addContentProp(), prop:"+prop+", value:"+value+", contentName:"+contName+")   \n");
		// An unknown content id is ignored silently here, unlike addRightProp.
		Hashtable tmp = (Hashtable)contentProp.get(contName);
		
		if (tmp != null)
			tmp.put(prop, value);
	}

	public void addContentRight(String right, String contName) {
		//content right를 위한 데이터를 넣는다.
		
		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n\n[DRMProperty] addContentRight(), right:"+right+", contName:"+contName+" )   \n");
		Hashtable tmp = (Hashtable)contentRight.get(contName);
		
		// Adding an existing right again replaces its properties with an empty table.
		if (tmp != null)
        	        tmp.put(right, new Hashtable());
	}

	public void addRightProp(String prop, String value, String contName, String right) {
		//right property를 위한 데이터를 넣는다.
		Hashtable tmp = (Hashtable)contentRight.get(contName);
		// Throws NullPointerException when the content or the right was not added first.
		tmp = (Hashtable)tmp.get(right);

		tmp.put(prop, value);
	}

	/**
	 * The order of the ids is the Hashtable enumeration order, which is not the order they were
	 * added.
	 */
	public String[] getContents() {
		//contentName의 키들(contentid)을 String 배열에 하나씩 집어넣고, 반환한다.

		String[] str = new String[contentName.size()];
		//contentName의 데이터 개수만큼 str이라는 스트링 배열을 만든다.

		int i=0;
		for (Enumeration e=contentName.keys(); e.hasMoreElements(); i++) 
			str[i] = (String)e.nextElement();
		//contentName의 키들의 개수만큼 loop를 돌면서 str 배열의 요소 하나씩을 키값(contentid)으로 초기화한다.

		return str;
	}

	public String getContentType(String Contname) {
		//contentid를 키값으로 contentName hashtable에서 이 키에 해당하는 값(mime type)을 뽑고, 스트링으로 형 변환 해서 그 값을 반환한다.

		String result = null;

		result = (String)contentName.get(Contname);

		return result;
	}

	/**
	 * Returns whether the id was present; the other tables are cleared for it only in that case.
	 */
	public boolean removecontent(String contName) {
		//contName이라는 키값에 해당하는 데이터들을 모든 hashtable에서 삭제한다.

		boolean tmp = contentName.containsKey(contName);

		if (tmp == true) {
			contentName.remove(contName);
			contentProp.remove(contName);
			contentRight.remove(contName);
		}
		return tmp;
	}

	public void removeall() {
		contentName.clear();
		contentProp.clear();
		contentRight.clear();
	}

	/**
	 * Returns 1 only when the right existed. An unknown content throws NullPointerException.
	 */
	public int removeright(String right, String contName) {
		//hashtable contentRight을 통해 rightid에 해당하는 데이터를 삭제한다.
		//삭제가 잘 이루어 졌다면 1을 반환한다.

		int result = 0;
		//result라는 integer 변수를 0으로 초기화한다.
		
		if (((Hashtable)contentRight.get(contName)).remove(right) != null) {
			//contentRight에서 right에 해당하는 데이터가 있다면, 해당 right를 contentRight에서 삭제하고, result를 1로 초기화한다.

			result = 1;
		}

		return result;
	}

	public String[] getContentRight(String contName) {
		//contentRight를 이용해서 모든 rightid들을 String[] 배열에 넣고, 반환한다.
		//만약 contentRight에 contName에 해당하는 데이터가 없다면, new String[0]을 반환한다.
		
		Hashtable rights = (Hashtable)contentRight.get(contName);
		//contentRight 값을 rights에 넣는다.

		if (rights != null) {
			//만약 contentRight를 통해 얻은 데이터가 있다면

			String[] tempRights = null;
			int count = 0;
			tempRights = new String[rights.size()];
			//rights의 size만큼 스트링 배열을 새로 만든다.

			for (Enumeration e = rights.keys(); e.hasMoreElements(); count++)
				tempRights[count] = (String)e.nextElement();
			//모든 rights의 키값(rightid)들을 스트링 배열에 집어넣는다.

			return tempRights;
			//모든 rightid를 포함하고 있는 스트링 배열을 반환하고, 함수의 실행을 종료한다.
		}
		else {
			return new String[0];
			//null일 경우 new String[0]을 반환한다.
		}
	}

	/**
	 * Matches the right id case-insensitively, unlike checkRight, which uses containsKey and is
	 * case-sensitive. An unknown content gives false.
	 */
	public boolean checkContentRight(String ContentName, String RightID) {
		//ContentName에 해당하는 right hashtable(key(rightid), value(rightProp hashtable))을 구한다.
		//그 hashtable의 rightid 값들 중 RightID와 일치하는 것이 있으면 true를 반환한다.

		Hashtable rights = (Hashtable)contentRight.get(ContentName);

		if (rights != null) {
			//contentid에 해당하는 데이터값을 정상적으로 구해왔다면

			String[] tempRights = null;
			tempRights = new String[rights.size()];
			//rights hashtable의 크기만큼 스트링 배열을 새로 만든다.

			int count = 0;

			for (Enumeration e = rights.keys(); e.hasMoreElements(); count++) {
				//rights hashtable의 데이터가 끝이 날때까지

				tempRights[count] = (String)e.nextElement();

				if ( tempRights[count].equalsIgnoreCase(RightID)) {
					//탬프 스트링 배열에 있는 rightid값들과 rightID가 매치되면

					return true;
					//true를 반환하고, 함수의 실행을 종료한다.

				}
			}
		}
		return false;
		//일치하는 rightid가 없거나 contentid에 해당하는 데이터가 없으면 false를 반환한다.
	}

	/**
	 * Requires both the content and the right to exist; otherwise NullPointerException.
	 */
	public String[] getRightProp(String contname, String RightID) {
		//contentRight hashtable에서 contname과 RightID를 키로 사용해서 right property hashtable(rights)을 구한다.
		//obj는 rights hashtable의 크기만큼 길이가 같은 스트링 배열이다. rights의 키들을 모두 obj에 집어 넣고, obj를 반환한다.

		Hashtable rights = null;
		rights = (Hashtable)((Hashtable)contentRight.get(contname)).get(RightID);
		String[] obj = null;
		obj = new String[rights.size()];

		int index = 0;
		for (Enumeration e = rights.keys(); e.hasMoreElements(); index++)
			obj[index] = (String)e.nextElement();

		return obj;
	}

	/**
	 * Like getRightProp but returns property values, with the same preconditions.
	 */
	public String[] getRightValues(String contName, String RightID) {
		//getRightProp함수와 같지만, 키 대신 값들을 스트링 배열로 반환한다.

		Hashtable tempRightProp = null;

		tempRightProp = (Hashtable)((Hashtable)contentRight.get(contName)).get(RightID);

		String[] obj = null;

		obj = new String[tempRightProp.size()];
		//tempRightProp hashtable의 크기만큼의 길이를 가지는 스트링 배열을 만든다.

		int index = 0;

		for (Enumeration e = tempRightProp.elements(); e.hasMoreElements(); index++)
			obj[index] = (String)e.nextElement();

		return obj;
	}

	/**
	 * Three property names are renamed case-insensitively; all others pass through unchanged. The
	 * order follows Hashtable enumeration, not insertion.
	 */
	public String[] getContentProp(String Contname) {
		// contentProp(contentid를 키값으로 가지는 hashtable값)의 키 값들을 obj의 스트링 배열에 집어 넣고, obj를 반환한다.
		// 일부 키 이름은 다른 이름으로 바꾸어 넣는다.

		Hashtable tmp = null;

		tmp = (Hashtable)contentProp.get(Contname);

		String[] obj = null;

		obj = new String[tmp.size()];
		//tmp의 사이즈만큼의 길이를 가지는 obj 스트링 배열을 만든다.

		int i=0;
		Enumeration e=null;

		for (e=tmp.keys(); e.hasMoreElements(); i++) {
			//enumeration e에 tmp의 key값이 있는동안 loop를 돈다.
			
			String text = (String)e.nextElement();
			//text에 enumeration의 다음 키값을 집어넣는다.

			if (text.equalsIgnoreCase("Content Desc") ) {
				//text가 "Content Desc"와 일치하면

				obj[i] = "Content-Description";
				//obj 스트링 배열의 i번째 위치에 "Content-Description"를 집어넣는다.
			}
			else if (text.equalsIgnoreCase("Content Title") ) {
				//text가 "Content Title"과 일치하면

				obj[i] = "Content-Name";
				//obj 스트링 배열의 i번째 위치에 "Content-Name"을 집어넣는다.
			}
			else if (text.equalsIgnoreCase("Content Vendor") ) {
				//text가 "Content Vendor"과 일치하면

				obj[i] = "Content-Vendor";
				//obj 스트링 배열의 i번째 위치에 "Content-Vendor"를 집어넣는다.
			}
			else
				obj[i] = text;
			//위 3 가지 경우 중에 하나도 해당되지 않는다면, obj 스트링 배열의 i번째 위치에 text의 값을 집어넣는다.
		}

		return obj;
		//모든 contentProp의 키 값을 가진 스트링 obj를 반환한다.
	}

	/**
	 * Requires the content to exist; otherwise NullPointerException.
	 */
	public String[] getvalues(String contName) {
		//contName에 해당하는 content property의 값들을 스트링 배열로 반환한다.
		Hashtable ContProp = null;

		ContProp = (Hashtable)contentProp.get(contName);

		String[] obj = null;

		obj = new String[ContProp.size()];

		int index = 0;

		for(Enumeration e = ContProp.elements(); e.hasMoreElements(); index++)
			obj[index] = (String)e.nextElement();
		

		return obj;
	}

	public int contentsSize() {
		//contentName에 들어 있는 contentid의 개수를 구하고, 반환한다.

		int size = contentName.size();

		LGJC_DRMLogging.report("DRMProperty", "contentsSize() ::   content size= "+size+" \n");

		return size;
	}

	public String getPropValue(String contName, String prop) {
		//contentProp hashtable에서 contName을 키값으로 사용해서 Hashtable을 구하고, prop를 키값으로 사용해서 obj를 구한 뒤 obj를 반환한다.
		//prop에 해당하는 값이 없으면 null을 반환한다.
		
		Hashtable tmp = (Hashtable)contentProp.get(contName);
		return (String)tmp.get(prop);
	}

	/**
	 * Writes fixed property names as keys into contentName, the same table that holds content ids,
	 * so getContents() and contentsSize() count them too. The native count must be at least 14,
	 * because dt[0] to dt[13] are read.
	 */
	public void getPropImmutable(int contentPointer) {
		//native에서 content property들을 읽어 와서 contentName hashtable에 속성 이름을 키값으로 넣는다.

		long length = 0;

		String[] dt = null;

		dt = new String[getContentPropNativePre0(contentPointer)];
		//dt의 길이(content property 개수)를 getContentPropNativePre0을 통해서 구해온다.

		// Fills dt in place; the array length comes from getContentPropNativePre0 above.
		getContentPropNative0(contentPointer, dt);
		//dt의 스트링 배열에 content property를 전부 집어 넣는다.

		String tmp = null;

		length = getContentLenNative0(contentPointer, PROPLENGTH);
		//content pointer와 PROPLENGTH값으로 컨텐츠 길이를 구한다.

		tmp = Long.toString(length);
		//컨텐츠 길이를 스트링으로 형 변환

		contentName.put(new String("Content Author"), dt[0]);
		contentName.put(new String("Content Type"), dt[1]);
		contentName.put(new String("Content Copyright"), dt[2]);
		contentName.put(new String("Content Desc"), dt[3]);
		contentName.put(new String("Content Icon"), dt[4]);
		contentName.put(new String("Content Id"), dt[5]);
		contentName.put(new String("Content Info URI"), dt[6]);
		// dt[7] is never read; Content Length comes from the native length call instead.
		contentName.put(new String("Content Length"), tmp);
		contentName.put(new String("Content Preview"), dt[8]);
		contentName.put(new String("RI URI"), dt[9]);
		contentName.put(new String("Content Title"), dt[10]);
		contentName.put(new String("Content URI"), dt[11]);
		contentName.put(new String("Content Vendor"), dt[12]);
		contentName.put(new String("Content Version"), dt[13]);
	}

	/**
	 * An empty stored string is reported as null, the same as a missing key.
	 */
	public String getProp(String prop) {
		//속성 값을 반환하는 함수
		//prop에 해당하는 값이 없거나 빈 문자열이면 null이 반환된다.

		Object obj = null;
		String res = null;

		obj = contentName.get(prop);
		//prop 키값에 해당하는 값을 구한다.

		if (obj!=null) {
			//prop 키값에 해당하는 값이 있으면,

			res = (String)obj;
			//obj를 스트링 res에 넣고,

			if (res.length() == 0)
				res = null;
			//만약, 값의 길이가 0이면 res에 NULL값을 넣는다.
		}
		return res;
	}

	/**
	 * Case-insensitive like checkContentRight, but an unknown content throws NullPointerException
	 * because rights is not checked for null.
	 */
	public int filterAction(String ContName, String RightID) {
		int result = 0;
		//ContName에 해당하는 right hashtable의 rightid 중 RightID와 일치하는 것이 있으면 1을 반환한다.

		Hashtable rights = (Hashtable)contentRight.get(ContName);
		String[] tmp = new String[rights.size()];

		int index=0;
		for (Enumeration e=rights.keys(); e.hasMoreElements(); index++) {
			//rights hashtable의 크기만큼 loop를 돌면서

			tmp[index] = (String)e.nextElement();

			if( RightID.equalsIgnoreCase(tmp[index])) {
				//tmp와 RightID가 같다면

				result = 1;
				break;
				//result를 1로 초기화한다.
			}
		}

		return result;
	}

	public int filterMime(String ContName, String MimeType) {
		//hashtable contentName에서 contentName.get(ContName)로 얻은 값이 MimeType과 일치하는지 비교한다.
		int result = 0;
		String obj = null;
		obj = (String)contentName.get(ContName);
		// Throws NullPointerException when ContName has no entry.
		if (obj.equalsIgnoreCase(MimeType) )
			result = 1;
		return result;
	}

	/**
	 * Compares right with right property names, not values, case-insensitively. An unknown content
	 * yields an empty right list and so 0.
	 */
	public int filterConstraints(String ContName, String right) {
		//ContName의 모든 right에 대해서 right property 키들 중 right와 일치하는 것이 있으면 1, 그렇지 않으면 0을 반환한다.

		String[] tmp = null;

		int result = 0;

		tmp = getContentRight(ContName);
		//hashtable contentRight을 통해 rightid를 구한다.

		for (int i=0; i<tmp.length; i++) {
			String ss[] = getRightProp(ContName, tmp[i]);
			//hashtable contentRight의 키값(ContName, tmp[i])을 통해 RightProp에 접근한다.

			for (int j=0; j<ss.length; j++) {
				//ss의 배열의 크기만큼 loop를 돌면서

				if( ss[j].equalsIgnoreCase(right)) {

					result = 1;
					// Setting both indices to their limits ends both loops after the first match.
					i = tmp.length;
					j = ss.length;
					//일치하면, result(반환되는 값)은 1이되고, for문을 탈출시킨다.
				}
			}
		}

		return result;
	}

	public void close() {
		sessionType = 0;
	}

	/**
	 * Returns true only after close(), or for an instance built with the no-arg constructor.
	 */
	public boolean check() {
		//sessionType의 값이 0일때만, true를 반환한다.

		LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMProperty] check() sessionType:: "+sessionType+" \n");

		boolean result = false;

		if (sessionType == 0) {
			//sessionType이 0일 때

			result = true;
		}
		else {
			//sessionType이 0이 아닐때

			result = false;
		}

		return result;
	}

	public boolean checkContent(String contName) {
		//contName이 contentName의 키값으로 들어 있는지 확인한다.
		boolean result = false;
		if (contName != null) {
			//contName이 null이 아니면

			result = contentName.containsKey(contName);
		}

		return result;
	}

	public boolean checkRight(String contName, String RightID) {
		Hashtable tmp = (Hashtable)contentRight.get(contName);
		boolean result = false;

		if (tmp != null) {
			result = tmp.containsKey(RightID);
		}
		return result;
	}

	public String getRightPropValue(String contName, String RightID, String prop)
	{
		Hashtable tmpHash = null;
		tmpHash = (Hashtable)((Hashtable)contentRight.get(contName)).get(RightID);
		return (String)tmpHash.get(prop);

	}

	native private void getContentPropNative0(int contentPointer, String[] content);
	native private int getContentPropNativePre0(int contentPointer);
	native private long getContentLenNative0(int encryptContentHandle, int contentIndex);
	
}
