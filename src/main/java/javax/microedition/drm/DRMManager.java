/*
 * Static entry points for DRM content. Each public method checks its arguments and then hands the
 * work to native calls, which are set up once by initDRMAL in the static initializer. Names that
 * DRMUtil.validAbsURI resolves go to the path-based natives. Other names are read in full through
 * a ResourceInputStream into a byte array, which goes to the array natives together with the
 * string from DRMUtil.getURI. A positive handle from openNative, openArrayNative or restoreNative
 * is wrapped, with its delivery type and a generated serial, in an ImmutableSession, while create
 * builds a MutableSession.
 */
package javax.microedition.drm;

import com.lge.drm.DRMUtil;
import com.lge.drm.ImmutableSession;
import com.lge.drm.LGJC_DRMLogging;
import com.lge.drm.MutableSession;
import com.lge.util.log.LogChannels;
import com.lge.util.log.Logging;

import java.io.IOException;

/**
 * Has only static members, and the private constructor stops instances from being made.
 */
public class DRMManager
{
    //check an action right of a DRM file
    private  static native  int filterNative(String uriName, int checkType);
    //check a constraint of a DRM file
    private  static native  int filterNativeCon(String uriName, int checkType);
    //filter action and constraint of input array
    private  static native int filterArrayNative(byte[] DRMArray, int offset, int length, String serialNum, int checkType, int kind );
    //get contentType of DRM
    private static synchronized native int  getContentTypeNative(String path,  int i, String[] stringArray);
    //get DRM information of input array
    private static native int  isDRMArrayNative(byte[] buf, int offset, int length, String serialNum);
    //get DRM information of oma file
    private static native int  isDRMNative(String uriName);
    //open a DRM file
    private static native int  openNative(String uriName);

    /**
     * Returns a handle for the content restored from path into toUri; restore treats zero or below
     * as failure.
     */
    private static native int  restoreNative(String path, String toUri);
    /**
     * create treats only a return of 1 as success and returns null for any other value.
     */
    private static native int  createDRMFile(String path);    
    
    /**
     * Writes the MIME type into stringArray[0] and returns a length, which callers read as no type
     * found when it is 0. It shares the class lock with getContentTypeNative, so the two
     * content-type calls never run at the same time.
     */
    private static synchronized native int  getContentTypeArrayNative(byte[] buf, int offset, int length, String serialNum, String[] stringArray);   
    /**
     * A positive result is a content handle that goes on to getDeliveryType and ImmutableSession;
     * zero or below means failure.
     */
    private static native int openArrayNative(byte[] buf, int offset, int length, String serialNum);
    /**
     * create reads -1 as an unknown agent and 0 as an unsupported one. Any other value is an agent
     * type passed on to DRMUtil.checkValidAgent and MutableSession.
     */
    private static native int  getAgentType(String mimeType);
    /**
     * Takes the positive handle returned by one of the open or restore natives.
     */
    private static native int  getDeliveryType(int obj);
    private static native void initDRMAL();

	private DRMManager(){};
    static{
        // Class initialisation runs this before any static method of the class can be called.
        initDRMAL();
    }
  
    /**
     * Checks both arguments for null, resolves the URI with DRMUtil.validAbsURI and maps the agent
     * MIME type through getAgentType. An unknown agent raises IllegalArgumentException and an
     * unsupported one raises DRMException. The result is null if DRMUtil.checkValidAgent rejects
     * the URI and agent pair, or if createDRMFile does not return 1. Otherwise it is a
     * MutableSession over the resolved URI.
     */
    public static DRMSession create(String URI,String agent) throws IllegalArgumentException,DRMException,IOException
    {
        if(URI == null)
            throw new IllegalArgumentException("URI is null ");
        else if( agent == null )
            throw new IllegalArgumentException("agent is null");
         else
        {
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] create()   .....  uri: "+URI+", agent: "+agent);
            // A null result throws here, because create, unlike open, has no resource fallback.
            String vldUri=DRMUtil.validAbsURI(URI);
            if( vldUri == null)
                throw new IllegalArgumentException("Invalid URI ");
            else
            {
                      int agentType = 0;
                  
                      agentType = getAgentType(agent);
                      if( agentType == - 1)
                          throw new IllegalArgumentException("Agent is not existing");
                      else 
                     if( agentType == 0)
                            throw new DRMException("agent type not supported");
                      else             
                      {                          
                           if(!DRMUtil.checkValidAgent(vldUri, agentType))
                           {
                                return  null;
                           }
                           else
                           { 
                               // The value is only tested against 1 and is not kept as a handle,
                               // unlike the results of the open natives.
                               int objectId = createDRMFile(vldUri);
                               if( objectId == 1 )
                                   return  new MutableSession(vldUri,agentType);
                               else 
                                   return  null;
                           }
                      }
           }
        }
    }


    /**
     * Returns, in input order, the source entries that match the criteria. Null entries and names
     * rejected by DRMUtil.checkExt are skipped. Names that validAbsURI resolves are tested by
     * absoluteFilter on the resolved path; the others are tested by relativeFilter on the raw
     * name. The result always holds the original string, not the resolved one, and is an empty
     * array rather than null when nothing matches.
     */
    public static String[]  filter(String[] source, String criteria) throws IllegalArgumentException
    {
        String[] criteriaNames=null;
        int valid_uri_count=0;
        int count=0;

        if(source == null)
            throw new IllegalArgumentException("URI is Null ");
        if(criteria == null)
          throw new IllegalArgumentException("Criteria is Null ");
        else{
                // Trimmed before validCriteria and before the first-letter tests in the filter
                // helpers, so leading spaces cannot change the kind that is chosen.
                criteria = criteria.trim(); // trim space of Criteria
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] filter(),   criteria:"+criteria+") \n");

                // validCriteria splits the criteria into names, and an empty list rejects the
                // whole call.
                if((criteriaNames=DRMUtil.validCriteria(criteria)).length == 0)
                    throw new IllegalArgumentException("Invalid Criteria ");
                else{ 
                      // Sized for the case where every source matches, and valid_uri_count counts
                      // the filled slots. For example, with five sources and matches at indexes 1
                      // and 4, slots 0 and 1 are filled and only those two are copied out below.
                      String[] returned_URIs=new String[source.length];
                      while(count < source.length)
                      {
                            String validURI = null;
                          if(source[count] != null)
                          {
                            if(DRMUtil.checkExt(source[count]) ){
                              validURI=DRMUtil.validAbsURI(source[count]);
                                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMManager] validURI:"+validURI+" \n");
                                if(validURI != null)
                                {                                                       
                                    if( absoluteFilter(validURI, criteriaNames, criteria)==true)
                                    {
                                        returned_URIs[valid_uri_count]=source[count];    
                                        valid_uri_count=valid_uri_count+1;
                                    }
                                }
                                else if(relativeFilter(source[count], criteriaNames, criteria)==true){
                                    returned_URIs[valid_uri_count]=source[count];                                        
                                                valid_uri_count=valid_uri_count+1;
                                }                               
                            }
                          }
                          count++;  
                      }

                      LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMManager] filter(),  count:"+valid_uri_count+" \n");  
                     
                      if(valid_uri_count != 0)
                      {
                          // Copies just the matched slots, so the caller never sees the unused
                          // null tail of the working array.
                          String[] filterdUris=new String[valid_uri_count];
                          for(int l = 0;l < valid_uri_count;l ++)
                          {
                              filterdUris[l]=returned_URIs[l];
                          }
                          return filterdUris;
                      }
                     else
                      {
                          String[]  emptyUris=new String[0];
                          return  emptyUris;
                      }
                }
        }
    }


    /**
     * The bounds checks run in this order: null array, negative offset, offset past the end,
     * negative length, length past the end, then offset plus length past the end. For example, an
     * array of 10 with off_set 4 and data_len 7 fails the last check, because 11 > 10. A zero
     * length or an empty array returns an empty array without a native call.
     */
    public static String[]  getContentType(byte[] content_data,int off_set,int data_len) throws NullPointerException,ArrayIndexOutOfBoundsException
    {
        int mimeLength=0;
        String[] int_mime_type=null;
        String uri =null;
        if(content_data == null)
            throw new NullPointerException("Byte array is null"); 
        else if(off_set < 0 )
            throw new ArrayIndexOutOfBoundsException("Offset is negative value");
        else if(off_set > content_data.length)
            throw new ArrayIndexOutOfBoundsException("Offset greater than total byte  ");
        else if( data_len < 0)
            throw new ArrayIndexOutOfBoundsException("length of data is negative value");
        else if( data_len  > content_data.length)
            throw new ArrayIndexOutOfBoundsException("Data is greater than total byte ");
        else if(off_set+data_len >content_data.length )
            throw new ArrayIndexOutOfBoundsException("Data is greater than total byte ");                        
        else if(data_len == 0 || content_data.length == 0)
            return new String[0];
        else{
                // The string from DRMUtil.getURI is passed as the native's serialNum argument.
                uri = DRMUtil.getURI();
                int_mime_type=new String[1];
                  // The native fills the one-slot array, and a returned length of 0 turns the
                  // result into an empty array.
                  mimeLength = getContentTypeArrayNative(content_data,off_set, data_len, uri, int_mime_type);
                  if(mimeLength == 0)
                      int_mime_type = null;
                  if(int_mime_type == null)
                      return  new String[0];
                  else
                      return int_mime_type;    
            }
    }

    
    /**
     * Names that fail DRMUtil.checkExt give an empty array. Resolvable names go to
     * getContentTypeNative with checkType 0. Any other name is read byte by byte as a resource,
     * and the whole buffer is passed to the byte-array overload, so an empty resource yields an
     * empty array through that overload's zero-length case.
     */
    public static String[]  getContentType(String file_name) throws IllegalArgumentException,IOException {
        String vldSrcURI=null;
            
        java.io.ByteArrayOutputStream  byteArrayOutputStream;
        String[] int_mime_type=null;
        if(file_name == null)
            throw new IllegalArgumentException("URI is null");
        else{ 
            LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] getContentType("+file_name+")");
			
              if(!DRMUtil.checkExt(file_name))
                  return  new String[0];       
              else if((vldSrcURI=DRMUtil.validAbsURI(file_name)) != null)
              {
                int_mime_type=new String[1];  
                // A return of 0 means no type was found, so the one-slot array is dropped and an
                // empty array is returned instead.
                if( getContentTypeNative(vldSrcURI,0,int_mime_type) == 0)
                      int_mime_type = null;
                if(int_mime_type == null)
                    return  new String[0];
                else
                    return  int_mime_type; 
              }
              else{
                  int bufValue;
                  
                  java.io.InputStream f_input_s=new com.sun.cldc.io.ResourceInputStream(file_name);
                  if(f_input_s == null) 
                      return  new String[0];
                  else{
                       String[] returned_mime_type=null;
                       byteArrayOutputStream=new java.io.ByteArrayOutputStream();     
                        while((bufValue=f_input_s.read())!=-1)
                          byteArrayOutputStream.write(bufValue);
                        f_input_s.close();

                  byte data[] = byteArrayOutputStream.toByteArray(); 
                   
            		  if(data != null )
							returned_mime_type=DRMManager.getContentType(data,0,data.length);
			            
                  return returned_mime_type;
                }    
            }
        }
   }


    /**
     * Returns a fixed list without any native call: the DRM message MIME type alone when okMessage
     * is true, or both the message and the content types when it is false.
     */
    public static  String[]  getSupportedDRMAgents(boolean okMessage)
    {
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] getSupportedDRMAgents("+okMessage+")");
            
        if(okMessage ==true)
        {   String[] OMADRMMessage=new String[1];
            OMADRMMessage[0]="application/vnd.oma.drm.message";
            return OMADRMMessage;
        }
        else{
            
            String[] OMADRMMessage=new String[2];
            OMADRMMessage[0]="application/vnd.oma.drm.message";
            OMADRMMessage[1]="application/vnd.oma.drm.content";
            return OMADRMMessage;
        }
    }


    /**
     * Applies the same bounds checks as getContentType(byte[], int, int), and a zero length
     * returns false. Only a native result of exactly 1 counts as DRM content.
     */
    public static boolean	isDRM(byte[] content_data, int off_set, int data_len) throws NullPointerException,ArrayIndexOutOfBoundsException
    {
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] isDRM 3 (off:"+off_set+", len:"+data_len+") \n");
        if(content_data == null)
            throw new NullPointerException("Parameter Byte array is null");
        else if(off_set < 0 )
            throw new ArrayIndexOutOfBoundsException("Offset is negative value");
        else if(off_set > content_data.length)
            throw new ArrayIndexOutOfBoundsException("Offset is greater than total byte ");
        else if( data_len < 0)
            throw new ArrayIndexOutOfBoundsException("length  is negative value");
        else if( data_len  > content_data.length)
            throw new ArrayIndexOutOfBoundsException("Length is greater than total byte ");
        else if(off_set+data_len >content_data.length )
            throw new ArrayIndexOutOfBoundsException("Data is greater than total byte ");                        
        else if(data_len == 0 || content_data.length == 0)
            return false;
        else{
            String uri =DRMUtil.getURI();
                  if(isDRMArrayNative(content_data,off_set, data_len, uri) ==1)
                      return true;
                  else
                      return false;    
            }                     
    }


    /**
     * Routes the name the same way as getContentType(String). A failed checkExt gives false, a
     * resolvable path goes to isDRMNative, and any other name has its resource bytes passed to
     * isDRM(byte[], int, int).
     */
    public static boolean	isDRM(String file_name) throws IllegalArgumentException,IOException
    {
        String vldSrcURI=null;
        java.io.ByteArrayOutputStream  byteArrayOutputStream;
        if(file_name == null)
            throw new IllegalArgumentException(" URL is null");
        else{
           LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] isDRM 1 (uri:"+file_name+") \n");
              if(!DRMUtil.checkExt(file_name))
                  return false;
              else if((vldSrcURI=DRMUtil.validAbsURI(file_name)) != null ){                    
                  LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] isDRM() with ["+vldSrcURI+"] ------ 1 \n");
                  if( isDRMNative(vldSrcURI) == 1)
                      return true;
                  else
                      return  false;
              }    
              else{
                  byte data[]=null;  
                  java.io.InputStream f_input_s=new com.sun.cldc.io.ResourceInputStream(file_name);
                  if(f_input_s == null)
                      return false;
                  byteArrayOutputStream=new java.io.ByteArrayOutputStream();                 
                  int bufValue;
	              while((bufValue=f_input_s.read())!=-1)
    	          	byteArrayOutputStream.write(bufValue);
                  f_input_s.close();

                  data = byteArrayOutputStream.toByteArray();
                  if(data != null)
                     return isDRM(data,0,data.length);  
                 else
                    return false;
              }
        }
    }


    /**
     * Uses the same bounds checks as isDRM(byte[], int, int), but a zero length returns null here.
     * A positive native handle is wrapped in an ImmutableSession with its delivery type and a new
     * serial; any other result gives null.
     */
    public static DRMSession open(byte[] content_data,int off_set,int data_len) throws NullPointerException,ArrayIndexOutOfBoundsException
    {
        int result=0;
        DRMSession drm_session_file=null;
        String serial=null;

        if(content_data == null)
            throw new NullPointerException("Byte array is null");
        else if(off_set < 0 )
            throw new ArrayIndexOutOfBoundsException(" Offset  data to be read is negative value");
        else if(off_set > content_data.length)
            throw new ArrayIndexOutOfBoundsException(" Offset of data is greater than total byte ");
        else if( data_len < 0)
            throw new ArrayIndexOutOfBoundsException(" length of data read is negative value");
        else if( data_len  > content_data.length)
            throw new ArrayIndexOutOfBoundsException(" Length  greater than total byte ");
        else if(off_set+data_len >content_data.length )
            throw new ArrayIndexOutOfBoundsException("Data is greater than total byte ");                        
        else if(data_len == 0 || content_data.length == 0)
            return null;
        else{
              String uri =DRMUtil.getURI();
                  result=openArrayNative(content_data,off_set,data_len,uri);
                
                  if(result > 0)//success
                  {
                        int deliveryType = getDeliveryType(result);
                        // This serial comes from StringGenerator and is separate from the getURI
                        // string that was passed to the native call above.
                        serial = DRMUtil.StringGenerator();	                              
                        drm_session_file= new com.lge.drm.ImmutableSession(result,serial,deliveryType);
                  }
                  else
                      drm_session_file = null;
            }
            return drm_session_file;
    }



    /**
     * Reads the stream to its end but never closes it, so closing is left to the caller, which
     * open(String) does. Unlike open(byte[], int, int), an empty stream is still passed to
     * openArrayNative with length 0.
     */
    public static DRMSession open(java.io.InputStream drm_stream) throws NullPointerException,IOException
    {
        int bufValue=0;
        int result=0;
        DRMSession drm_session_file=null;
        String serial=null;
        java.io.ByteArrayOutputStream  byteArrayOutputStream=new java.io.ByteArrayOutputStream(); 
        if(drm_stream == null)
            throw new NullPointerException("InputStream is null");
        while((bufValue=drm_stream.read())!=-1)
            byteArrayOutputStream.write(bufValue);
        byte data[] = byteArrayOutputStream.toByteArray();
        String uri =DRMUtil.getURI();
            
            result=openArrayNative(data,0,data.length,uri);
        if(result > 0)
        {  
            
            int deliveryType = getDeliveryType(result);
            serial = DRMUtil.StringGenerator(); 
            drm_session_file= new com.lge.drm.ImmutableSession(result,serial,deliveryType);
        }        
      else{
                drm_session_file=null;
        }
        return drm_session_file;
        
    }


    /**
     * Names that fail DRMUtil.checkExt give null. Resolvable paths go to openNative; any other
     * name is opened as a resource and passed to open(InputStream).
     */
    public static DRMSession open(String file_name) throws IllegalArgumentException,IOException
    {
        String vldSrcURI=null;
        
        if(file_name == null)
            throw new IllegalArgumentException("URI is null");
        else{
                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "[DRMManager] open("+file_name+") \n");   
                
              if(!DRMUtil.checkExt(file_name))
                return  null;
              else{
                     if((vldSrcURI=DRMUtil.validAbsURI(file_name)) != null){
                        LGJC_DRMLogging.report("[DRMManager]"," open("+file_name+") ::  path= "+vldSrcURI+"\n");
                        int result = -1;
                        // Only a positive result becomes a session; zero or below falls through
                        // and returns null.
                        result = openNative(vldSrcURI);
                        if(result > 0)
                        {  
                            String serial = null;
                            int deliveryType = getDeliveryType(result);
                            serial = DRMUtil.StringGenerator();
                            return  new ImmutableSession(result, serial, deliveryType);       
                        }     
                        return null;  
                    }
                    else{
                        java.io.InputStream drm_input_s=new com.sun.cldc.io.ResourceInputStream(file_name);
                        if(drm_input_s != null)
                            try {
                                // The finally block closes the resource stream even when reading
                                // or the native call throws.
                                return open(drm_input_s);
                            } finally {
                                drm_input_s.close();
                            }
                        else
                            return  null;
                        }              
                }
            }
	}


    /**
     * Both URIs must resolve through validAbsURI, or an IllegalArgumentException is thrown. Only
     * the destination is checked with checkExt, and a failure there gives null. A positive handle
     * from restoreNative becomes an ImmutableSession in the same way as in the open methods.
     */
    public static DRMSession restore(String source, String dest) throws IllegalArgumentException,IOException
    {
        String srcSrcURI=null;
        String dstSrcURI=null;
        if(source == null)
            throw new IllegalArgumentException("String sourceURI is null");
        else if(dest == null)
            throw  new IllegalArgumentException("String destURI is null");
        else if((srcSrcURI=DRMUtil.validAbsURI(source)) == null)
            throw new IllegalArgumentException("Invalid sourceURI ");
        else if((dstSrcURI=DRMUtil.validAbsURI(dest)) == null )
            throw new IllegalArgumentException("Invalid destURI ");
        else if(!DRMUtil.checkExt(dstSrcURI))
            return null;
        else{
               int  result=restoreNative(srcSrcURI,dstSrcURI);
               if(result <=0 )
                   return null;
               else
               {
                   int deliveryType = getDeliveryType(result);
                   String serial_num = DRMUtil.StringGenerator(); 
                   return  new ImmutableSession(result,serial_num,deliveryType);
               }                           
            }                    
    }


    /**
     * The only effect is to reject a null server URI.
     */
    public static void register(String serverURI) throws IllegalArgumentException
    {
        if(serverURI == null)
            throw new IllegalArgumentException("String URI is null");
    }
    

    /**
     * criteriaNames holds the names parsed from the criteria, and the first letter of the criteria
     * picks the kind: a or r for actions, m for MIME types, c for constraints. Any other letter gives
     * false. The result is true on the first name that matches.
     */
    private static boolean absoluteFilter(String validSrcURI,String[] criteriaNames,String criteria)
    {
        // check_return and filter_result stay at 0 until a native call sets them. A name that maps
        // to no type reuses the last result, which cannot be 1 because a 1 would already have
        // returned, so such a name never matches by itself.
        int check_return=0;
        int filter_result=0;
        int i=0;
        int j=0;
        LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMManager] absoluteFilter() uriName:"+validSrcURI+", criteria:"+criteria+"\n");
       
        if(criteria.startsWith("a") || criteria.startsWith("r"))
        {
            while(i<criteriaNames.length) 
            {
                int checkType =0;
                checkType = DRMUtil.actionMap(criteriaNames[i]);
                // actionMap returns a negative value for names it does not know, and those names
                // skip the native call.
                if(checkType >=0 )
                    filter_result=filterNative(validSrcURI, checkType);
                if( filter_result == 1)
                    return true;
                
                i++;
            }
        }
        else if(criteria.startsWith("m"))
        {
                 String[]  mimeth = new String[1];
            // Passes checkType 1 here, not the 0 used by getContentType(String). The file's type
            // is read once, and each criteria name is then compared with it by DRMUtil.validMime,
            // where 1 means a match.
            if(getContentTypeNative(validSrcURI,  1,  mimeth) == 0)
                    mimeth = null;
              
                	while(j<criteriaNames.length) 
                	{
                    	
                    	LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMManager] absoluteFilter() mimeType:"+criteriaNames[j]+"\n");
                    	if(mimeth != null){
                    		if(DRMUtil.validMime(mimeth,criteriaNames[j]) == 1)     
                        		return true;
                   		}
                    	j++;
                	}
       	}
        else if(criteria.startsWith("c"))
            {
                for(int k=0; k<criteriaNames.length; k++)
                {
                    int ccheckType=0;
                     // constMap must return a positive value here, while the action path accepts 0
                     // from actionMap.
                     if((ccheckType=DRMUtil.constMap(criteriaNames[k]))>0)
                     {                                                     
                        check_return = filterNativeCon(validSrcURI,ccheckType);                    
                    }
                    if( check_return == 1)
                        return true;
                }
            }
        return  false;    
    } 


    /**
     * Reads the named resource fully into memory and runs the same three criteria kinds as
     * absoluteFilter, but through the array natives. filterArrayNative gets kind 1 on the action
     * path and kind 2 on the constraint path. Any exception, including a failed read, makes the
     * method return false instead of propagating.
     */
    private static boolean relativeFilter(String resName,String[] criteriaNames,String criteria)
    {
        int i = 0;
        int j = 0;
       
       LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMManager] relativeFilter() uriName:"+resName+", criteria:"+criteria+" \n");
      
        byte data[]=null;
            
        try
        {
                    
                  java.io.InputStream file_input_stream;

                  java.io.ByteArrayOutputStream  byteArrayOutputStream;
                
                file_input_stream=new com.sun.cldc.io.ResourceInputStream(resName);
                if(file_input_stream !=null)
                {
                    int filterResult = 0;
                    String[] arrayMime=null;
                    String serial_num =null;
                    byteArrayOutputStream=new java.io.ByteArrayOutputStream();
                    int bufValue;
                    while((bufValue=file_input_stream.read())!=-1)
                        byteArrayOutputStream.write(bufValue);
                    file_input_stream.close();
                    data = byteArrayOutputStream.toByteArray();
                    
                    
                    // Fetched once and reused for every native call over this resource's bytes.
                    serial_num=DRMUtil.getURI();
                            if(criteria.startsWith("a") || criteria.startsWith("r"))
                            {    while(i<criteriaNames.length)
                                {                  
                                    int checkType = 0;
                                    checkType = DRMUtil.actionMap(criteriaNames[i]);
                                    if(checkType >=  0 )
                                            filterResult=filterArrayNative(data,0,data.length,serial_num, checkType,1);
                                    if( filterResult == 1)
                                    {
                                        
                                        return true;
                                    }
                                    i++;
                                }
                       
                            }
                            else if(criteria.startsWith("m"))
                            {  
                                String[]  mime_type_array = null;
                                arrayMime=new String[1]; 
                                // A returned length of 0 means no type; otherwise arrayMime holds
                                // the type that is compared against each criteria name below.
                                int arrayLen_return = getContentTypeArrayNative(data,0,data.length,serial_num,arrayMime);
                                LGJC_DRMLogging.report(Logging.WARNING, LogChannels.LC_DRM, "\n[DRMManager] relativeFilter() ContentTypeArrayLen:"+arrayLen_return);
                           
                                
                                if( arrayLen_return == 0)
                                    mime_type_array = null;
                                else
                                {
                                    mime_type_array = arrayMime;
                                }    
                                while(j<criteriaNames.length)
                                {
                                    if(mime_type_array != null)
                                    {
                                            String track_mimetype=criteriaNames[j];
                                            if( DRMUtil.validMime(mime_type_array,track_mimetype) == 1)
                                                return true;
                                    }
                                    j++;
                                }
                                
                            }
                             else if(criteria.startsWith("c"))
                            {
                                // j is still 0 here, because the MIME branch, which also advances
                                // j, is never taken on the same call.
                                while(j<criteriaNames.length)
                                {
                                    int ccheckType=0;
                                    
                                    if((ccheckType=DRMUtil.constMap(criteriaNames[j])) > 0)
                                    {
                                        filterResult=filterArrayNative(data,0,data.length,serial_num,ccheckType,2);
                                    }
                                    if( filterResult == 1)
                                    {
                                        
                                        return true;
                                    }
                                    j++;
                                 }
                               
                            }
                    
                    }
                    else
                            return  false;
             
            }catch(Exception e)
            {
                
                return  false;
            }
       
        return  false;
    }

}
