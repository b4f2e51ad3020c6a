package core;

import java.io.IOException;

import org.lwjgl.openal.AL;
import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.AudioLoader;
import org.newdawn.slick.openal.SoundStore;
import org.newdawn.slick.util.ResourceLoader;

/**
 * Loads and plays the music and sounds through OpenAL. Where OpenAL opens no device, every
 * audio is silent.
 */
public class AudioManager {
    private static final AudioManager single = new AudioManager();

    public static AudioManager get() {
        return single;
    }

    /**
     * @param ref The name of an OGG file in /resources/sounds/, streamed
     */
    public Audio initMusic(String ref) {
        try {
            return AudioLoader.getStreamingAudio("OGG", ResourceLoader.getResource("resources/sounds/" + ref));
        } catch (IOException e) {
            throw new RuntimeException("Can't load music " + ref, e);
        }
    }

    /**
     * @param ref The name of an OGG file in /resources/sounds/
     */
    public Audio initSound(String ref) {
        try {
            return AudioLoader.getAudio("OGG", ResourceLoader.getResourceAsStream("resources/sounds/" + ref));
        } catch (IOException e) {
            throw new RuntimeException("Can't load sound " + ref, e);
        }
    }

    public void setMusicVolume(float volume) {
        SoundStore.get().setMusicVolume(volume);
    }

    public void setSoundVolume(float volume) {
        SoundStore.get().setSoundVolume(volume);
    }

    /**
     * Plays the music in a loop at the music volume.
     */
    public void playMusic(Audio music) {
        music.playAsMusic(1f, 1f, true);
    }

    /**
     * Plays a sound once at the sound volume.
     */
    public void playSound(Audio sound) {
        sound.playAsSoundEffect(1f, 1f, false);
    }

    /**
     * Feeds the streamed music.
     */
    public void poll() {
        SoundStore.get().poll(0);
    }

    public void cleanUp() {
        AL.destroy();
    }
}
