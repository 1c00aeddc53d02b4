/*
 * Loads a sound resource from the classpath fully into memory, keeping its format, raw bytes and a
 * Clip line description for later use. The no-argument constructor leaves every field unset.
 */
package org.altetix.IROSAconnect;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class SoundClip
{
    public Clip clip;
    public byte[] data;
    public int dataSize;
    public DataLine.Info lineInfo;
    public AudioFormat format;

    public SoundClip()
    {
    }

    public SoundClip(String path) throws IOException, UnsupportedAudioFileException
    {
        AudioInputStream audioIn = AudioSystem.getAudioInputStream(getClass().getResourceAsStream(path));
        BufferedInputStream bis = new BufferedInputStream(audioIn);

        format = audioIn.getFormat();

        // Bytes per frame times frame count: 4-byte frames and 44100 frames give 176400 bytes.
        dataSize = (int) (format.getFrameSize() * audioIn.getFrameLength());
        data = new byte[dataSize];
        lineInfo = new DataLine.Info(Clip.class, format, dataSize);
        // ReadNBytes blocks until dataSize bytes are read or the stream ends.
        bis.readNBytes(data, 0, dataSize);
        bis.close();
    }
}
