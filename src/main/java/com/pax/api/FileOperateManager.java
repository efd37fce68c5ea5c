package com.pax.api;

import android.util.Log;

import com.pax.api.model.FILE_INFO;

import java.io.IOException;
import java.nio.ByteBuffer;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * File operation manager calss.
 * <p>
 * Note: APIs in this class is used to operate the files that in the device,
 * and some APIs are used to download files, such as parameter, font, monitor
 * and application files.
 *
 */
public class FileOperateManager {

    private static final String TAG = "FileOperateManager";
    /**
     * Single shared instance, created lazily by getInstance. finalize clears it, so a later
     * getInstance builds a new one.
     */
    private static FileOperateManager uniqueInstance = null;
    private RpcClient mRpcClient;
    /**
     * Offset calculated from the current position
     */
    public  static final int SEEK_CUR = 0;
    /**
     * Offset calculated from the beginning of the file
     */
    public  static final int SEEK_SET = 1;
    /**
     * Offset calculated from the end of the file
     */
    public  static final int SEEK_END = 2;
    /**
     * Open the file read-and-write
     */
    public  static final int O_RDWR = 1;
    /**
     * Create the file,if file does't exist
     */
    public  static final int O_CREATE = 2;


    /**
     * FileOperateManager instance.
     */
    private FileOperateManager() throws FileOperateException {
        // A PosSideException from the RPC client is reported as code 99. The manager is registered
        // with synManagersStatus only after a client was obtained.
        try {
            mRpcClient = RpcClient.getInstance();
        } catch (PosSideException e) {
            e.printStackTrace();
            throw new FileOperateException(FileOperateException.CONN_ERROR);
        }
        // notify rpc client.
        RpcClient.synManagersStatus(this, true);
    }

    /**
     * Get file operate manager instance.
     *
     * @throws FileOperateException Throw exception if connection with device has a problem.
     */
    public static FileOperateManager getInstance() throws FileOperateException {

        // If the constructor throws, uniqueInstance stays null and the next call tries again.
        if (uniqueInstance == null) {
            uniqueInstance = new FileOperateManager();
        }
        return uniqueInstance;
    }

    /**
     * Close the file.
     *
     * @param fd file handle,cannot be less than 0
     */
    public void close(int fd) throws FileOperateException {
        synchronized (mRpcClient.mLock) {
            try {
                // A non-zero result is not itself the error code. The code is fetched with
                // getLastError while the lock is still held, so no other call on this lock can
                // replace it in between. synchronized is reentrant, so getLastError taking the
                // same lock does not block here.
                int result = OsPaxApi.close(fd);
                if (result != 0) {
                    result = getLastError();
                    throw new FileOperateException((byte) result);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Determine if the file exists.
     *
     * @param filename The file name,cannot be null.
     * @throws FileOperateException Throw exception when catch exception.
     * @return The value reported by the device.
     */
    public int fexist(String filename) throws FileOperateException {
        int result;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null.");
        }

        // Appending '\0' makes the bytes a NUL-terminated string for the device. getBytes() uses
        // the platform default charset, e.g. "a.dat" becomes 6 bytes.
        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                // The device's value is returned as is and no value counts as failure. Only an RPC
                // IOException raises.
                result = OsPaxApi.fexist(filebyte);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return result;
    }

    /**
     * Download a file as APP.
     *
     * @param filename The file to download to APP,cannot be null.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void fileToApp(String filename) throws FileOperateException {
        byte    result;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null.");
        }

        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                // The download calls return their error code directly, so it is thrown without
                // asking getLastError. The byte cast keeps only the low 8 bits.
                result = (byte) OsPaxApi.FileToApp(filebyte);

                if (result != 0) {
                    throw new FileOperateException(result);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Download or update the font file.
     *
     * @param filename Need to update or download the font file name,cannot be null.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void fileToFont(String filename) throws FileOperateException {
        byte    result;

        synchronized (mRpcClient.mLock) {
            try {
                result = (byte) OsPaxApi.FileToFont(new StringBuilder(filename).append('\0').toString().getBytes());

                // Only these four codes raise. Any other value, zero included, returns normally.
                if (result == -1) {
                    throw new FileOperateException(result, "Current application information error");
                } else if (result == -2) {
                    throw new FileOperateException(result, "File not exists");
                } else if (result == -12) {
                    throw new FileOperateException(result, "Parameters error");
                } else if (result == -13) {
                    throw new FileOperateException(result, "Invalid font file");
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Download or update the terminal monitor file.
     *
     * @param filename The file to download,cannot be null.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void fileToMonitor(String filename) throws FileOperateException {
        byte    result;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null.");
        }

        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                result = (byte) OsPaxApi.FileToMonitor(filebyte);

                if (result != 0) {
                    throw new FileOperateException(result);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Download a parameter file for the given function.
     *
     * @param filename file to download,cannot be null.
     * @param funname  Function Name,cannot be null.
     * @param size     Function need the buffer size that used in function funname.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void fileToParam(String filename, String funname, int size) throws FileOperateException {
        byte    result;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null.");
        }

        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        if (funname == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "appname cannot be null.");
        }

        // funname is sent NUL-terminated like filename, and size is passed through unchanged.
        byte[]	appname = new StringBuilder(funname).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                result = (byte) OsPaxApi.FileToParam(filebyte, appname, size);

                if (result != 0) {
                    throw new FileOperateException(result);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Get the file length.
     *
     * @param filename The file to get the length,cannot be null.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     * @return File length.
     */
    public int filesize(String filename) throws FileOperateException {
        int result;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null.");
        }

        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.filesize(filebyte);

                // A negative size means failure, and the reason comes from getLastError. Zero is a
                // valid length.
                if (result < 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return result;
    }

    /**
     * finalize instance.
     *
     * @throws FileOperateException Finalize failed.
     */
    @Override
    public void finalize() throws FileOperateException {
        try {
            // The null check makes a second finalize do nothing. The manager is unregistered
            // before the client is finalized, and uniqueInstance is cleared so getInstance will
            // build a new one.
            if (mRpcClient != null) {
                System.out.println("FileOperateManager finalize()");
                // notify rpc client.
                RpcClient.synManagersStatus(this, false);

                mRpcClient.finalize();
                mRpcClient = null;
                uniqueInstance = null;
                super.finalize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable, including one from super.finalize, is reported as code 99.
            throw new FileOperateException(FileOperateException.CONN_ERROR);
        }
    }

    /**
     * Get the free space size.
     *
     * @return free space size.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public int freesize() throws FileOperateException {
        int result;

        synchronized (mRpcClient.mLock) {
            try {
                // Returned as reported, with no check for a negative value.
                result = OsPaxApi.freesize();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return result;
    }

    /**
     * File system maintenance, release unused resources.
     *
     * @param timeout Time out value for the maintenance.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void fsRecycle(int timeout) throws FileOperateException {
        synchronized (mRpcClient.mLock) {
            try {
                // The return value is not inspected, so only an RPC IOException raises.
                OsPaxApi.FsRecycle(timeout);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Get the files informations of the [FILE:] directory.
     *
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     * @see FILE_INFO
     * @return The array of the files information.
     */
    public FILE_INFO[] getFileInfo() throws FileOperateException {
        // The device fills up to 256 fixed-size records and returns how many it wrote.
        FILE_INFO[] files;
        int result;

        // Receive buffer holds up to 256 file entries.
        files = new FILE_INFO[256];
        for (int i = 0; i < 256; i++) {
            files[i] = new FILE_INFO();
        }

        // One serialized FILE_INFO gives the record size. It is then reused as the scratch buffer
        // for each record. With 40-byte records, recvBuf is 40 * 256 = 10240 bytes.
        byte[] sendBuf = files[0].serialToBuffer();
        byte[] recvBuf = new byte[sendBuf.length * 256];
        Log.i(TAG, "Get FileInfo len:" + recvBuf.length);
        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.GetFileInfo(recvBuf);
                if (result < 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
        Log.i(TAG, "Get FileInfo ret:" + result);

        // Only the first result records are parsed, and zero yields an empty array. The count must
        // stay within 256, or buf.get runs past recvBuf and throws BufferUnderflowException.
        files = new FILE_INFO[result];
        for (int i = 0; i < result; i++) {
            files[i] = new FILE_INFO();
        }
        ByteBuffer buf = ByteBuffer.wrap(recvBuf);
        for (int i = 0; i < files.length; i++) {
            // Each get copies exactly sendBuf.length bytes and moves the buffer on to the next
            // record.
            buf.get(sendBuf);
            files[i].serialFromBuffer(sendBuf);
        }

        return files;
    }

    /**
     * Get the error code when read and write file failed.
     *
     * @throws FileOperateException Throw exception when catch exception.
     * @return The error code when read and write file failed.
     */
    public byte getLastError() throws FileOperateException {
        // This runs inside other methods' synchronized blocks on the same lock, which works
        // because the lock is reentrant. The int is cut to its low 8 bits, so 300 becomes 44.
        synchronized (mRpcClient.mLock) {
            try {
                return (byte) OsPaxApi.GetLastError();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Open the file.
     *
     * @param filename The filename,cannot be null.
     * @param mode The open mode value:O_RDWR,read-and-write.O_CREATE,creat the file.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     * @return File handle.
     */
    public int open(String filename, int mode) throws FileOperateException {
        int fd;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null");
        }

        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                fd = OsPaxApi.open(filebyte, mode);

                // Any negative handle means failure. Zero and positive values are returned as
                // handles.
                if (fd < 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return fd;
    }

    /**
     * Read data from the file.
     *
     * @param fd file handle,cannot be less than 0.
     * @param size memory buffer size.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     * @return results obtained from the file.
     */
    public byte[] read(int fd, int size) throws FileOperateException {
        int cnt;
        byte[] buf, rtn;

        // just a cache for recving.
        buf = new byte[size];

        synchronized (mRpcClient.mLock) {
            try {
                cnt = OsPaxApi.read(fd, buf, size);

                if (cnt < 0) {
                    throw new FileOperateException(getLastError());
                }
                // Only the cnt bytes actually read are returned. With size 512 and cnt 100, the
                // result holds 100 bytes, and a cnt of 0 gives an empty array.
                rtn = new byte[cnt];
                System.arraycopy(buf, 0, rtn, 0, cnt);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return rtn;
    }

    /**
     * Delete the file.
     *
     * @param filename The filename,cannot be null.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void remove(String filename) throws FileOperateException {
        int result;

        if (filename == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "filename cannot be null.");
        }

        byte[]	filebyte = new StringBuilder(filename).append('\0').toString().getBytes();

        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.remove(filebyte);

                if (result != 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Move the position of file.
     *
     * @param fd file handle,cannot be less than 0
     * @param offset offset, passed to the device as int.
     * @param whence SEEK_SET, SEEK_CUR or SEEK_END.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void seek(int fd, long offset, int whence) throws FileOperateException {
        int result;

        synchronized (mRpcClient.mLock) {
            try {
                result = OsPaxApi.seek(fd, (int) offset, whence);

                if (result != 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Get current file position.
     *
     * @param fd file handle,cannot be less than 0
     * @return Current file position.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public long tell(int fd) throws FileOperateException {
        long pos;

        synchronized (mRpcClient.mLock) {
            try {
                pos = OsPaxApi.tell(fd);

                // Any negative position is treated as failure.
                if (pos < 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return pos;
    }

    /**
     * Change the size of the file.
     *
     * @param fd file handle,cannot be less than 0.
     * @param len length size.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public void truncate(int fd, long len) throws FileOperateException {
        int result;

        synchronized (mRpcClient.mLock) {
            try {
                // len is narrowed to int, so only its low 32 bits reach the device.
                result = OsPaxApi.truncate(fd, (int) len);

                if (result != 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }
    }

    /**
     * Write the data to the file.
     *
     * @param fd file handle,cannot be less than 0
     * @param dat The write data to file,cannot be null.
     * @return Write bytes.
     * @throws FileOperateException Throw exception when catch exception.
     * @see FileOperateException
     */
    public int write(int fd, byte[] dat) throws FileOperateException {
        int result;

        if (dat == null) {
            throw new FileOperateException(FileOperateException.ERR_NULL_POINT, "dat cannot be null.");
        }

        synchronized (mRpcClient.mLock) {
            try {
                // An empty array sends length 0. Any non-negative count is returned as reported.
                result = OsPaxApi.write(fd, dat, dat.length);

                if (result < 0) {
                    throw new FileOperateException(getLastError());
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                throw new FileOperateException(FileOperateException.CONN_ERROR);
            }
        }

        return result;
    }
}
