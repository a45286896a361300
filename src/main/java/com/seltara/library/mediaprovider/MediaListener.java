/*
 * Holds an int handle that native_creator returns during construction. recycle and finalize each
 * pass the current handle to native_destructor and then set it to 0.
 */
package com.seltara.library.mediaprovider;

public class MediaListener
{
	int m_native_client_if = 0;

	public MediaListener()
    {
        super();
        m_native_client_if = native_creator();
    }
    
    @Override
    protected void finalize() {
    	native_destructor(m_native_client_if);
    	m_native_client_if = 0;
    }
    
    public void recycle() {
    	native_destructor(m_native_client_if);
    	m_native_client_if = 0;
    }

    protected native int native_creator();    
    protected native void  native_destructor(int self);

    static 
    {
    	try {
            // A load failure is swallowed, so the class still loads, but the first native call
            // throws UnsatisfiedLinkError.
            System.loadLibrary("fscan_jni");
        } catch (UnsatisfiedLinkError e) {
        }
    }
    
	/**
	 * Both callbacks do nothing here; a subclass can override them.
	 */
	public void onFolderFound(String dirPath, int f_mask){
		
	}
	
	public void onFileFound(String filePath){
		
	}
}
