package com.ss.magicTower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The start runner: starts the app, then reads steps from the file named by -Dsteps
 * ("tap X Y", "back", "wait MS"), plays each, and saves the frame after it as a PNG in -Dframes.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        File dir = new File(System.getProperty("frames", "target/frames"));
        Device device = Device.start();
        int n = 0;
        device.save(new File(dir, "00-start.png"));
        for (String line : Files.readAllLines(new File(System.getProperty("steps")).toPath())) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("tap")) {
                device.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            } else if (w[0].equals("back")) {
                device.back();
            } else if (w[0].equals("wait")) {
                device.waitMs(Long.parseLong(w[1]));
            } else {
                continue;
            }
            File f = new File(dir, String.format("%02d-%s.png", ++n, w[0]));
            device.save(f);
            System.out.println("frame: " + f.getPath());
        }
        device.stop();
    }
}
