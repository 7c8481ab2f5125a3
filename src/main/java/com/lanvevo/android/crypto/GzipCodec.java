/*
 * Gzip helpers: a static method compresses one file into another, and an instance method inflates
 * an in-memory gzip buffer into a UTF-8 string. Both read in 1024-byte chunks and log errors
 * instead of throwing. Callers of compressFile therefore never see a failure, and
 * decompressToString returns an empty string both on failure and for empty input.
 */
package com.lanvevo.android.crypto;

import com.client.core.net.api.transport.codec.CompressionCodec;
import com.d.a.b.a.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec implements CompressionCodec {

    
    public static void compressFile(String srcFile,String dstFile){
        GZIPOutputStream out = null;
        FileInputStream in = null;  
        FileOutputStream output = null;
        try{  
            in = new FileInputStream(srcFile);  
            output = new FileOutputStream(dstFile);  
            out = new GZIPOutputStream(output);
            byte[] buffer = new byte[1024];  
            int length = 0;
            while((length = in.read(buffer)) > 0){  
                out.write(buffer,0,length);  
            }  
            // finish writes the remaining compressed data and the gzip trailer before any stream
            // is closed.
            out.finish();  
        }catch (Exception es) {
            Logger.logDebug("compress bytes by gzip error: " + es.getMessage());
        } finally{
            if(out != null){
                try{out.close();}
                catch (Exception es) {
                    Logger.logDebug("GZIPOutputStream close by gzip error: " + es.getMessage());
                }
            }
            if(in != null){
                try{in.close();}
                catch (Exception es) {
                    Logger.logDebug("FileInputStream close by gzip error: " + es.getMessage());
                }
            }
            // output is closed on its own because the GZIPOutputStream constructor can throw after
            // the file is opened, which leaves out null and output as the only open stream.
            if(output != null){
                try{output.close();}
                catch (Exception es) {
                    Logger.logDebug("FileOutputStream close by gzip error: " + es.getMessage());
                }
            }
        }
    }

    public String decompressToString(byte[] bytes) {

        String output = "";
        // Null or zero-length input returns "" at once, since GZIPInputStream needs a header to
        // read.
        if( bytes ==null || bytes.length == 0 ){
            return output;
        }
        try{
            ByteArrayInputStream in = new ByteArrayInputStream(bytes); 

            GZIPInputStream g = new GZIPInputStream(in);
            
            ByteArrayOutputStream out = new ByteArrayOutputStream(); 
            
            byte[] buffer = new byte[1024 ];
            int n ; 
            while((n = g.read( buffer ) )!=-1){
                out.write(buffer, 0,  n  );
            }
            bytes = out.toByteArray();
            out.close();
            g.close();
            in.close();
            // The text is built only after the whole stream has been read, so any exception leaves
            // output as "".
            output = new String(bytes, "utf-8");
        }catch (Exception  es) {
            Logger.logException(es);
        }
        return output;
    }
}
