/*
 * Runs FileOperateManager against the file system held in Terminal, which setUp resets before each
 * test. A file is created, written, seeked, read, truncated and closed, then queried for size,
 * existence, listing and free space. It is then handed to the app, font, monitor and param
 * installers, which are logged in Terminal.installed, and finally removed. Failures carry
 * Terminal's last error or an install code, read through Code.of.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;

import com.pax.api.model.FILE_INFO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.Terminal;

@RunWith(RobolectricTestRunner.class)
public class FileOperateManagerTest {
    private FileOperateManager files;

    @Before
    public void setUp() throws Exception {
        Terminal.reset();
        files = FileOperateManager.getInstance();
    }

    @Test
    public void fileSystemAndInstalls() throws Exception {
        int fd = files.open("log.dat", FileOperateManager.O_CREATE | FileOperateManager.O_RDWR);
        assertEquals(11, files.write(fd, "hello world".getBytes()));
        // After writing 11 bytes, seeking to 6 leaves 5 bytes, so read returns only "world" even
        // though 32 bytes are asked for.
        files.seek(fd, 6, FileOperateManager.SEEK_SET);
        assertEquals(6, files.tell(fd));
        assertEquals("world", new String(files.read(fd, 32)));
        // Truncating to 5 bytes leaves "hello", which is the size reported after close.
        files.truncate(fd, 5);
        files.close(fd);

        assertEquals(5, files.filesize("log.dat"));
        // fexist returns 0 while the file exists and -1 once it has been removed.
        assertEquals(0, files.fexist("log.dat"));
        FILE_INFO[] info = files.getFileInfo();
        assertEquals(1, info.length);
        // Terminal.cstr turns the FILE_INFO name byte array into a String for comparison.
        assertEquals("log.dat", Terminal.cstr(info[0].name));
        assertEquals(5, info[0].length);
        // Free space is CAPACITY minus the 5 bytes stored.
        assertEquals(Terminal.CAPACITY - 5, files.freesize());

        files.fileToApp("log.dat");
        files.fileToFont("log.dat");
        files.fileToMonitor("log.dat");
        // The param install is logged with its name "main" before the file name.
        files.fileToParam("log.dat", "main", 64);
        assertEquals(Arrays.asList("app log.dat", "font log.dat", "monitor log.dat", "param main log.dat"), Terminal.installed);
        files.remove("log.dat");
        assertEquals(-1, files.fexist("log.dat"));
    }

    @Test
    public void failuresCarryTheLastErrorOrTheInstallCode() {
        assertEquals(Terminal.ENOENT, Code.of(() -> files.open("none", FileOperateManager.O_RDWR)));
        assertEquals(Terminal.EBADF, Code.of(() -> files.read(42, 8)));
        assertEquals(Terminal.NO_FILE, Code.of(() -> files.fileToFont("none")));
        assertEquals(Terminal.NO_FILE, Code.of(() -> files.fileToApp("none")));
    }
}
