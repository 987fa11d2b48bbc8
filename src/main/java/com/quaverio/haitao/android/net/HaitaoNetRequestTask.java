/*
 * Runs one HTTP request on an AsyncTask worker thread and hands the outcome to a HaitaoNetCallback
 * on the UI thread. doInBackground reads the URL from getRequest(), and callEx chooses one of
 * three paths by URL shape: a plain GET for one fixed host prefix, a multipart file upload for
 * URLs ending in filereceive_app, or otherwise a form-encoded POST to the URL plus ".action". Each
 * path reads the whole reply as UTF-8 and passes it to parseResponse, wrapping any result that is
 * not already a HaitaoNetResponse. As written, getRequest() and parseResponse() return null, so a
 * subclass overrides them to supply the request and build the parsed object. Failures become a
 * response carrying errorInfo or the HaitaoNetException message, and onPostExecute routes the
 * response by its hasError flag.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class HaitaoNetRequestTask extends AsyncTask<HaitaoNetRequest, Void, HaitaoNetResponse> {
	public static String BASE_URL = "http://www.shop-server.example/haitao/";

	/**
	 * Receives the outcome on the UI thread: onCanceled from onCancelled, and onException or
	 * onFinished from onPostExecute.
	 */
	public static interface HaitaoNetCallback {
		public void onException(HaitaoNetException ex);

		public void onFinished(HaitaoNetResponse nr);

		public void onCanceled();
	}

	private HaitaoNetCallback callBack;
/**
 * One fixed user-facing message used by every catch branch except the HaitaoNetException one.
 */
String errorInfo= "网络好像不畅通，请再试一下";
	public HaitaoNetRequestTask(HaitaoNetCallback cb) {
		callBack = cb;
	}

	/**
	 * 制定获取HTTP以及请求参数
	 */
	public HaitaoNetRequest getRequest() {
		return null;
	}

	@Override
	protected HaitaoNetResponse doInBackground(HaitaoNetRequest... params) {
		// 数据请求和解析都在这里完成
		HaitaoNetResponse nr = callEx(getRequest().url);
		return nr;
	}

public HaitaoNetResponse callEx(String urls){
	HttpURLConnection conn = null;
	InputStream plainIn=null;
	OutputStream plainOut=null;
	// Read buffer shared by the GET path and the upload reply; the upload file copy and the POST
	// path use buffers of their own.
	byte[] buffer = new byte[1024];

	HaitaoNetResponse nr;
	try{
		if (urls.startsWith("https://api.weixin.qq.com")) {
			//get token
			URL url = new URL(urls);
			conn=(HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			// Also stored in plainIn so the finally block closes it if reading throws part way.
			InputStream inStream = plainIn = conn.getInputStream();  
			ByteArrayOutputStream outStream= new ByteArrayOutputStream();  
	            int len=0;     
	            
			// Read off the stream and write it to the byte array
			while ((len = inStream.read(buffer)) != -1) {     
			outStream.write(buffer, 0, len);       
			}  
			String returnstr=new String(outStream.toByteArray(),"utf-8");//通过outStream.toByteArray()获取到一个字节数组再new一个字符串这样就获取到服务器端返回的数据的String值了
			  Log.i("WX_return","======tokenreturn=====");

			inStream.close(); 
			// parseResponse may return a finished HaitaoNetResponse or any other object, which is
			// then wrapped in a new response.
			Object resObject = parseResponse(returnstr, getRequest().mContext);
			if (resObject instanceof HaitaoNetResponse) {
				nr = (HaitaoNetResponse) resObject;
			} else {
				nr = new HaitaoNetResponse(resObject);
			}
		}else if (urls.endsWith("filereceive_app")) {
	final String  newLine = "\r\n";
	final String   BOUNDARY =  "*****";  
    final String   PREFIX =  "--" ;  
		DataOutputStream ds =null;
		String newName="";
		// Each loop pass overwrites newName, so only the value that comes last in the entity's
		// iteration order is kept; it serves as both the form field name and the local file path.
		// With a null entity, the name stays empty and opening the file fails.
		if (getRequest().getEntity()!=null) {
			// 上传的文件路径取自请求参数的最后一个值
			for (Map.Entry<String, Object> item : getRequest().getEntity().entrySet()) {
				newName=item.getValue().toString();
			}
		}
		
		  URL url = new URL(urls);  
		  conn = (HttpURLConnection) url.openConnection();  
		  conn.setDoInput(true);  
		  conn.setDoOutput(true);  
		  conn.setUseCaches(false); 
		  conn.setRequestMethod("POST");  
		  
		  conn.setRequestProperty("Connection", "Keep-Alive");  
		  conn.setRequestProperty("Charset", "UTF-8");  
		  // The boundary given here must match the one written into the body, where it appears
		  // after the "--" prefix.
		  conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+BOUNDARY); 
		  plainOut = conn.getOutputStream();
		  StringBuilder sb = new StringBuilder(); 

				  sb.append(PREFIX);  
				  sb.append(BOUNDARY);  
				  sb.append(newLine);  
				  
	                sb.append("Content-Disposition: form-data; name=\""+ newName + "\";filename=\""  
	                        +newName+"\"" + newLine);  
				  // The blank line ends the part headers, so the file bytes that follow form the
				  // part body.
				  sb.append(newLine); 
				 
				  ds = new DataOutputStream(plainOut);  
				  ds.writeBytes(sb.toString());  
				  
					  FileInputStream fStream= new FileInputStream(newName);  
					  try {

	int length = -1;  
					int bufferSize = 1024;  
					byte[] buffer2 = new byte[bufferSize];  
					while((length = fStream.read(buffer2)) != -1){  
					 ds.write(buffer2,0,length);  
					 } 
				  ds.writeBytes(newLine);  
				  // The closing delimiter is the boundary with "--" on both sides, and it is
				  // written only after the whole file has been copied.
				  ds.writeBytes(PREFIX + BOUNDARY + PREFIX + newLine);  
					  } finally {
			      fStream.close();  
					  }
		  // Closing ds also closes plainOut, and the reply is read only after the request body is
		  // complete.
		  ds.flush();  
		  ds.close();
		  int len=0;     
	      plainIn = conn.getInputStream();
	     	ByteArrayOutputStream outStream= new ByteArrayOutputStream(); 
		  while ((len = plainIn.read(buffer)) != -1) {     
				outStream.write(buffer, 0, len);       
				}  
				String returnstr=new String(outStream.toByteArray(),"utf-8");//通过outStream.toByteArray()获取到一个字节数组再new一个字符串这样就获取到服务器端返回的数据的String值了
				plainOut.close(); 
				plainIn.close();  
				
				Object resObject = parseResponse(returnstr, getRequest().mContext);
	            if (resObject instanceof HaitaoNetResponse) {
	              nr = (HaitaoNetResponse) resObject;
	          } else {
	              nr = new HaitaoNetResponse(resObject);
	          }
		}else{
		// This POST path sends the form fields to the given URL with ".action" appended.
		URL url = new URL(urls+".action");
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		conn.setDefaultUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("contentType", "utf-8");

		plainOut = conn.getOutputStream();
		DataOutputStream dis = new DataOutputStream(plainOut);
	
		String req = "";
		if (getRequest().getEntity() != null) {
			Map<String, Object> paramMap = getRequest().getEntity();
			
			StringBuffer reaSb = new StringBuffer();
			// i counts entries against the map size so "&" goes only between pairs; for example,
			// two entries give "a=1&b=2". Keys and values are joined through their toString as
			// they stand.
			int i = 0;
			int l = paramMap.size();
			for (Map.Entry<String, Object> item : paramMap.entrySet()) {
				i++;
				String key = item.getKey();
				Object value = item.getValue();
				reaSb.append(key + "=" + value);
				if (i != l) {
					reaSb.append("&");
				}
			}
			req = reaSb.toString();
			
			byte[] bypes = req.getBytes("utf-8");
			dis.write(bypes);
	
		} 
		// With no entity, the POST is still sent, but with an empty body.
		dis.flush();
		dis.close();

		plainIn = conn.getInputStream();
		ByteArrayOutputStream outStream= new ByteArrayOutputStream(); 
		byte[] btArr = new byte[1024];
		int bytesRead = -1;
		String returnstr = "";

		while ((bytesRead = plainIn.read(btArr)) != -1) {
			    outStream.write(btArr, 0, bytesRead);       
			
		}
		 
		    returnstr=new String(outStream.toByteArray(),"utf-8");
	    plainOut.close(); 
		plainIn.close();

		// 解析生成Response
           Object resObject = parseResponse(returnstr, getRequest().mContext);
           if (resObject instanceof HaitaoNetResponse) {
               nr = (HaitaoNetResponse) resObject;
           } else {
               nr = new HaitaoNetResponse(resObject);
           }
		      
		} 
	} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			nr = new HaitaoNetResponse(errorInfo);
	      } catch (UnsupportedEncodingException ex) {
	            ex.printStackTrace();
	            nr = new HaitaoNetResponse(errorInfo);
	            
	        } catch (ClientProtocolException ex) {
	            ex.printStackTrace();
	            nr = new HaitaoNetResponse(errorInfo);
	        } catch (ConnectTimeoutException ex) {
	            ex.printStackTrace();
	            nr = new HaitaoNetResponse(errorInfo);
	        } catch (IOException ex) {
	            ex.printStackTrace();
	            nr = new HaitaoNetResponse(errorInfo);
	        } catch (HaitaoNetException ex) {
	            nr = new HaitaoNetResponse(ex.getMessage());
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            nr = new HaitaoNetResponse(errorInfo);
	        }finally{
	        	if (plainOut != null) {  
					try {
						plainOut.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
	            }  
	            if (plainIn != null) {  
	                try {
						plainIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}  
	            }  
	        }
		
	      return   nr;
	  }
	
	/**
	 * 生成返回对象,可覆写本方法,也可在onPostExecute中处理,第一个参数为返回的内容
	 */
	protected Object parseResponse(String content, Context mContext)
			throws Exception {
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (callBack != null) {
			callBack.onCanceled();
		}
	}

	@Override
	protected void onPostExecute(HaitaoNetResponse result) {
		if (callBack != null) {
			// callEx assigns nr on every path it returns from, so result is not null here; an
			// error is passed on as errMsg wrapped in a new HaitaoNetException.
			if (result.hasError) {
				callBack.onException(new HaitaoNetException(result.errMsg));
			} else {
				callBack.onFinished(result);
			}
		}
	}
}
