package com.melrotra.yunshanphone.util;

public class DataLoader {
    private static volatile DataLoader instance = null;
    String url;
    LoadCallback callback;

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static DataLoader getInstance(){
        if(instance==null){
            synchronized(DataLoader.class){
                if(instance==null){
                    instance = new DataLoader();
                }
            }
        }

        return instance;
    }

    /**
     * The task copies url and callback from this shared instance when load creates it, so a later
     * load does not change them.
     */
    public synchronized void load(String url,LoadCallback callback){
        this.url = url;
        this.callback = callback;

        new Thread(new LoadTask(this)).start();
    }


}
