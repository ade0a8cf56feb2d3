/*
 * Holds the file upload address and the image directory name as constants.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

public class Config {
	public static final String FILE_UPLOAD_URL = "http://"+Constant.ip_ad+"/rdvmedecinmulti/upload.php";
	public static final String IMAGE_DIRECTORY_NAME = "MCubeCalendar";

}
