/*
 * Reads and writes whole text files, either at the root of external storage or in an agame folder
 * under the app's internal files directory; the folder is reached through MyApplication's context.
 * Every method first checks that external storage is mounted and returns a failure value
 * otherwise. Text is converted with the platform default charset on both write and read, so each
 * save/read pair round-trips. Errors are printed and turned into return values instead of being
 * thrown.
 */
package fly.fish.asdk;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileService {
	/**
	 * 保存文件
	 * @param filename
	 * @param filecontent
	 */
	public   static String saveToSDcard(String filename,String filecontent){
		// The result is the string "true" or "false", not a boolean, and it becomes "true" only
		// after the write finishes.
		String result="false";
		File file = new File(Environment.getExternalStorageDirectory(), filename);    
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){   //Environment.getExternalStorageState()获取存储卡状态
			try {
				// Opening the stream creates the file or overwrites it, replacing any earlier
				// content.
				FileOutputStream output= new FileOutputStream(file);  //获取文件输出流,注意，不能用FileInputStream
				try {
					output.write(filecontent.getBytes());  //像文件保存内容
					result="true";
				} finally {
					// Closing in finally releases the file even when write throws.
					output.close(); //关闭文件输出流
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			System.out.println("Environment");
		}
		return result;
	}
	
	/**
	 * 读取文件内容
	 * @param filename
	 * @return
	 */
	public  static String getFromSdcard(String filename){
		ByteArrayOutputStream output=new ByteArrayOutputStream();
		// Stays null when storage is unmounted, the file is missing or a read fails, so callers
		// must handle null.
		String result = null;
		File file = new File(Environment.getExternalStorageDirectory(), filename);    
		String state=Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			try {
				FileInputStream input = new FileInputStream(file);
				byte buffer[]=new byte [1024];//注意要读取流，而不是要文件本身
				int len=0;
				try {
					// Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte
					// file takes reads of 1024, 1024 and 452 bytes.
					while((len=input.read(buffer))!=-1){
						output.write(buffer, 0, len);
					}
				} finally {
					input.close();
				}
				// Decoded with the default charset, matching getBytes in saveToSDcard.
				result=new String(output.toByteArray());//得到要读取的内容流
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 判断是否存在SDCard卡噢
	 * @return
	 */
	public static boolean isSDCardMounted(){
		return Environment.getExternalStorageState().equals(     
		    Environment.MEDIA_MOUNTED);   
	}

	
	/**
	 * 获取SDCard根目录
	 * @return
	 */
	public static String getSDCardBaseDir() {
		// Returns null instead of a path when storage is not mounted.
		if (isSDCardMounted())	{
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	
	/**
	 * 读取应用私有 agame 目录下文件中保存的字符信息
	 * @param fileName
	 * @return
	 */
	public static String getStringFromSdcard(String fileName) {
		String result = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		//存放目录
		File filedir = new File(MyApplication.getAppContext().getFilesDir(), "agame");

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			BufferedInputStream input = null;
			try {
				File file = new File(filedir,fileName);
				input = new BufferedInputStream(new FileInputStream(file));
				byte buffer[] = new byte[1024];//注意要读取流，而不是要文件本身
				int len = 0;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				result = new String(output.toByteArray());// 得到要读取的内容流
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
    /**
     * 保存字符信息到应用私有 agame 目录下的文件
     * @param fileName
     * @param data
     * @return
     */
    public static boolean saveInfoToSDcard(String fileName, String data) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 存放目录
            File filedir = new File(MyApplication.getAppContext().getFilesDir(), "agame");

            if (!filedir.exists()) {
                // Creates the agame folder on the first save. If that fails, opening the file
                // below throws and the method returns false.
                filedir.mkdirs();
            }
			BufferedOutputStream outStream = null;
			try {
				File file = new File(filedir, fileName);
				// 获取文件输出流,注意，不能用FileInputStream
				outStream = new BufferedOutputStream(new FileOutputStream(file));
				outStream.write(data.getBytes()); // 像文件保存内容
				// Flushing pushes the buffered bytes to the file before success is reported. Close
				// in finally still runs after the return false above.
				outStream.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally{
				try {
					if (outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
        }
        return false;
    }
}
