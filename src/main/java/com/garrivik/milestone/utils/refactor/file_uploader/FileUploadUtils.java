/*
 * Sends one file as a multipart/form-data POST and reads the reply. A caller opens a connection
 * with getHttpUrlConnection, writes the part header with getDataOutPutStream, streams the bytes
 * and closing boundary with writeFileToOutPutStream, and then turns the reply into a
 * FileUploadResponseModel with getServerResponseFromInputStream and
 * getFileUploadModelFromResponse. While writing, progress is posted through one shared
 * UploadProgressToServer, and the writer blocks whenever the matching upload is paused. A map
 * keyed by post id records which requests are in flight.
 */
package com.garrivik.milestone.utils.refactor.file_uploader;

import app.events.SharedComponentHolder;
import app.network.ResponseUtils;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.FileUploadResponseModel;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileUploadUtils {

   private static volatile FileUploadUtils mInstance;
   /*
   Map to store requests which are executing currently
    */
   Map<String, Boolean> isExecutingRequestMap;

   private FileUploadUtils(){};

   public static FileUploadUtils getInstance() {
      if(mInstance == null){
         synchronized (FileUploadUtils.class){
            if(mInstance == null){
               mInstance = new FileUploadUtils();
            }
         }
      }

      return mInstance;
   }

   final String LINE_END = "\r\n";
   final String TWO_HYPENS = "--";
   final String BOUNDARY = "*****";
   final String POST = "POST";
   final String CONNECTION = "Connection";
   final String KEEP_ALIVE = "Keep-Alive";
   final String ENC_TYPE = "ENCTYPE";
   final String MULTI_PART_FORM_DATA = "multipart/form-data";
   final String CONTENT_TYPE = "Content-Type";
   /**
    * The header names the boundary, and the part opening and closing marker reuse the same
    * BOUNDARY, so all three must stay in step.
    */
   final String MULTI_PART_BOUNDARY = String.format("%s;boundary=%s",MULTI_PART_FORM_DATA,BOUNDARY);
   final String FILE_NAME_KEY = String.format("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"");

   /**
    * One progress object is shared by every upload; its feed id, error, finished flag and percent
    * are overwritten on each write and each progress post.
    */
   UploadProgressToServer uploadProgressToServer = new UploadProgressToServer();

   private Map<String, Boolean> getIsExecutingRequestMap() {
      if(isExecutingRequestMap == null){
         isExecutingRequestMap = new HashMap<>();
      }
      return isExecutingRequestMap;
   }

   public void clearAllRequest(){
      if(isExecutingRequestMap != null){
         isExecutingRequestMap.clear();
      }
   }

   @ExcludeGenerated
   public HttpURLConnection getHttpUrlConnection(String requestUrl){
      HttpURLConnection connection = null;
      try {
         URL url = new URL(requestUrl);
         connection = (HttpURLConnection) url.openConnection();
         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setUseCaches(false);
         connection.setRequestMethod(POST);
         // The connect timeout is two seconds, and chunked streaming in 1024-byte chunks sends the
         // body without a preset length. Any failure is logged and returns null, so callers must
         // check the result.
         connection.setConnectTimeout(2000);
         connection.setChunkedStreamingMode(1024);
         connection.setRequestProperty(CONNECTION, KEEP_ALIVE);
         connection.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
         connection.setRequestProperty(CONTENT_TYPE, MULTI_PART_BOUNDARY);
      }catch (Exception e){
         SCLogsManager.getInstance().warnThrowable(e);
         connection = null;
      }
      return connection;
   }

   @ExcludeGenerated
   public DataOutputStream getDataOutPutStream(HttpURLConnection connection, String name){
      DataOutputStream outPutStream = null;
      try {
         outPutStream = new DataOutputStream(connection.getOutputStream());
         // Part opening: the boundary line, then the Content-Disposition line with the trimmed
         // file name, then a blank line that separates the part headers from the file bytes.
         outPutStream.writeBytes(TWO_HYPENS + BOUNDARY + LINE_END);
         outPutStream.writeBytes(FILE_NAME_KEY+ name.trim() + "\"" + LINE_END);
         outPutStream.writeBytes(LINE_END);
      }catch (Exception e){
         outPutStream = null;
         SCLogsManager.getInstance().warnThrowable(e);
      }
      return outPutStream;
   }

   @ExcludeGenerated
   public DataOutputStream writeFileToOutPutStream(FileInputStream fileInputStream, DataOutputStream dataOutputStream,
                                                   File mFile, String feedId,int totalCount,int index){
      // Blocks before anything is written if the upload for this feed id is paused.
      checkPauseWorkLock(feedId);

      uploadProgressToServer.setFeedId(feedId);
      uploadProgressToServer.setErrorMessage(null);
      uploadProgressToServer.setUploadFinished(false);

      try {
         // Each pass reads at most 1 MiB, sized from available(); when available() reports 0, the
         // first read asks for 0 bytes, returns 0, and no file bytes are written.
         int bufferMaxSize = 1024*1024*1, bytesAvailable, bufferSize, bytesRead;

         if(fileInputStream!= null) {
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, bufferMaxSize);
            byte[] bufferData = new byte[bufferSize];

            bytesRead = fileInputStream.read(bufferData, 0, bufferSize);

            // Each file gets an equal slice of 0–90, and the division is integer: with totalCount
            // 3 and index 2 the slice runs from 30 to 60, and with totalCount 4 each slice is 22.
            float partPercent = 90/totalCount;
            float startPercent = partPercent * (index-1);
            float endPercent = partPercent * index;

            while (bytesRead > 0) {

               checkPauseWorkLock(feedId);

               dataOutputStream.write(bufferData, 0, bytesRead);
               bytesAvailable = fileInputStream.available();
               bufferSize = Math.min(bytesAvailable, bufferMaxSize);
               bytesRead = fileInputStream.read(bufferData, 0, bufferSize);

               calculateUploadPercent(fileInputStream.available(), (int) mFile.length(), feedId,startPercent,endPercent);
            }

            // The closing boundary is written only when the input stream is non-null, and the same
            // output stream is returned for the caller to finish.
            dataOutputStream.writeBytes(LINE_END);
            dataOutputStream.writeBytes(TWO_HYPENS+BOUNDARY+TWO_HYPENS+LINE_END);
         }

         return dataOutputStream;

      }catch (Exception e){
         SCLogsManager.getInstance().warnThrowable(e);
      }
      return null;
   }

   /*
   method to calculate the upload percent.
    */
   @ExcludeGenerated
   private void calculateUploadPercent(int bytesAvailable, int currentBytes, String feedId,float part,float endPercent) {
      // Example: with 500 of 1000 bytes left and a 30–60 slice, (100 − 50) × 0.30 + 30 = 45. The
      // result is stored on the shared progress object and posted to the shared component.
      int percent = (int) (((100 - ((float)bytesAvailable*100/currentBytes))) * ((endPercent-part)/100) + part);
      uploadProgressToServer.setPercent(percent);
      SharedComponentHolder.getComponent().post(uploadProgressToServer);
   }

   final Object pauseWorkerLock = new Object();
   /**
    * Pause state for a single upload; when it is null or its post id differs, checkPauseWorkLock
    * returns at once.
    */
   CancelUploadToServer cancelUploadToServer;

   /*
   waits on the pause lock while the upload of the given id is paused
    */
   @ExcludeGenerated
   private void checkPauseWorkLock(String id){
      if(cancelUploadToServer != null){
         if(cancelUploadToServer.getPostId().equalsIgnoreCase(id)){
            synchronized (pauseWorkerLock){
               try {
                  // Waiting in a loop re-checks the pause flag each time wait returns; an
                  // interrupt restores the thread's interrupt flag and ends the wait.
                  while(cancelUploadToServer.isPauseUpload()) {
                     pauseWorkerLock.wait();
                  }
               }catch (InterruptedException e){
                  Thread.currentThread().interrupt();
                  SCLogsManager.getInstance().warnThrowable(e);
               }
            }
         }
      }
   }

   /*
   Returns the server response from an inputStream.
    */

   @ExcludeGenerated
   public String getServerResponseFromInputStream(InputStream inputStream){
      try {
         byte[] bufferMaxSize = new byte[1024];
         ByteArrayOutputStream response = new ByteArrayOutputStream();
         int bytesRead;
         // Reads 1 KiB at a time until end of stream, then decodes the bytes as UTF-8 and trims
         // them; any error is logged and returns null.
         while ( (bytesRead = inputStream.read(bufferMaxSize)) != -1){
            response.write(bufferMaxSize, 0, bytesRead);
         }
         return response.toString("UTF-8").trim();
      }catch (Exception e){
         SCLogsManager.getInstance().warnThrowable(e);
      }
      return null;
   }
   /**
    * Marks the post id as in flight; isExecutingRequest and removeRequest read and clear the same
    * map, and clearAllRequest empties it.
    */
   public void executeRquest(String postId){
      getIsExecutingRequestMap().put(postId, true);
   }

   /*
   Returns true if postId is present in isExecutingRequestMap
    */
   public boolean isExecutingRequest(String postId){
      return getIsExecutingRequestMap().containsKey(postId);
   }

   /*
   Removes request with postId
    */
   public void removeRequest(String postId){
      getIsExecutingRequestMap().remove(postId);
   }

   /*
   Creates and returns the FileUploadModelFromResponse.
    */
   public FileUploadResponseModel getFileUploadModelFromResponse(String serverResponse){
      FileUploadResponseModel files = null;
      // A null or empty response logs an error and returns null instead of being parsed.
      if(serverResponse != null && !serverResponse.isEmpty()){
         Logger.debugCaller("File Upload server response: "+serverResponse);
         files = ResponseUtils.getInstance().fromJson(serverResponse, FileUploadResponseModel.class);
      }else {
         SCLogsManager.getInstance().errorCaller("Server response is empty");
      }
      return files;
   }
}
