/*
 * Abstract base for publish handlers, plus a factory that turns a numeric type code into a
 * concrete task. For each concrete class shown, getTypeCode returns a code that createHandler maps
 * back to it. Codes 1800 and 1805 both yield LogUploadHandler, which reports 1805. Subclasses
 * supply upload tasks and network actions, the result callbacks default to doing nothing, and
 * getCache defaults to one static pool.
 */
package com.lanvevo.android.publish;

import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.cache.ThreadPool;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;

import java.util.List;

public abstract class PublishHandler 
{
    private static final ThreadPool cache = new ThreadPool();

    /**
     * Any unlisted code falls through to default and returns null, so callers must check the
     * result.
     */
    public static PublishItem createHandler(int typeCode)
    {
        PublishTask takedPhotoTask = null;
        
        switch(typeCode)
        {
            case 1797:
                takedPhotoTask = new ProfilePhotoHandler();
                break;
            case 1824:
                takedPhotoTask = new AvatarHandler();
                break;
            case 1800:
            case 1805:
                takedPhotoTask = new LogUploadHandler();
                break;
            case 1799:
                takedPhotoTask = new ChatPhotoHandler();
                break;
            case 1854:
                takedPhotoTask = new VideoPublishHandler();
                break;
            default:
                break;	        
        }
        return takedPhotoTask;
    }
    
    public abstract int getTypeCode();
	
    public ThreadPool getCache()
    {
        // ChatPhotoHandler and LogUploadHandler override this with static pools of their own
        // sizes.
        return cache;
    }
    
    public abstract Action execute(PublishController publishFragment, List<String> urls);
    
    public abstract CancelableTask createUploadTask(PublishController controller, String filePath);

    public abstract void onStart(PublishController publishFragment);
    
    public void onPublishResult(PublishController publishFragment, NetEvent evt){}
    
    public void onUploadEvent(PublishController publishFragment, DownloadTask2 task2, boolean isCache, 
            byte[] data,
            Object tag,
            Exception error,
            boolean immediate
        )
    {
    }
    
    public void onComplete(PublishController publishFragment, PublishController.PublishResult result){}
 
    public abstract void onFilesSelected(List<String> urls);
    
    /**
     * Default texts that subclasses may override for upload failures and oversized files.
     */
    public String getFailureMessage()
    {
        return "上传失败，请检查网络";
    }
    
    public String getSizeErrorMessage()
    {
        return "上传视频大小超限";
    }
    public abstract String getTag();
    
    public abstract void release();;
}
