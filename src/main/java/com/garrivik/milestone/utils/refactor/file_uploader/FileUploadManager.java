/*
 * Keeps a process-wide list of UploadFileToServer objects, one per FileUploaderModel passed to
 * uploadFileToServer, and drops an entry when nullifyReferenceForId gets that model's unique id.
 * Both public methods reach the list through getUploadFileToServer, which creates it on first use.
 */
package com.garrivik.milestone.utils.refactor.file_uploader;

import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import java.util.ArrayList;
import java.util.List;

public class FileUploadManager {

   private static volatile FileUploadManager mInstance;
   private List<UploadFileToServer> uploadFileToServerList;

   /**
    * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
    * built instance, and the second check inside the lock stops two threads from each creating
    * one.
    */
   public static FileUploadManager getInstance() {
      if(mInstance == null){
         synchronized (FileUploadManager.class){
            if(mInstance == null){
               mInstance = new FileUploadManager();
            }
         }
      }

      return mInstance;
   }

   private FileUploadManager() {
   }

   public void uploadFileToServer(FileUploaderModel fileUploaderModel){
      getUploadFileToServer().add(new UploadFileToServer(fileUploaderModel));
   }

   /*
   removes the uploader registered for the given unique id.
    */
   public void nullifyReferenceForId(String uniqueId){
      List<UploadFileToServer> uploadFileToServers = getUploadFileToServer();

      if(uploadFileToServers.isEmpty()){
         return;
      }

      if(uniqueId == null|| uniqueId.isEmpty()){
         return;
      }

      // Only the first entry whose model id matches, ignoring case, is removed; returning at once
      // keeps the loop from indexing past the shortened list.
      int size = uploadFileToServers.size();
      for(int i = 0; i<size;i++){
         if(uniqueId.equalsIgnoreCase(uploadFileToServers.get(i).getFileUploaderModel().getUniqueId())){
            uploadFileToServers.remove(i);
            return;
         }
      }
   }

   private List<UploadFileToServer> getUploadFileToServer() {
      if(uploadFileToServerList == null){
         uploadFileToServerList = new ArrayList<>();
      }
      return uploadFileToServerList;
   }
}
