/*
 * Serializable bean describing one audio channel: its sample rate, language, three bitrate figures
 * and a channel number, plus links to an owning ShAudioVO and to a ShVideoVO. Every accessor reads
 * or writes its field directly, with no validation and no derived values. Callers therefore decide
 * what the numbers mean and keep them consistent.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

public class ShAudioChannelVO extends ObjectVO
{
    /**
     * Fixed so that serialized instances stay readable; changing it makes streams written earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3870337805148316669L;

    /**
     * Attribute Definition
     */
    private int audioSampleRate;

    /**
     * Attribute Definition
     */
    private String language;

    /**
     * Attribute Definition
     */
    private int bitrateMinimum;

    /**
     * Attribute Definition
     */
    private int bitrateAverage;

    /**
     * Attribute Definition
     */
    private int bitrateMaximum;

    /**
     * Attribute Definition
     */
    private int idChannel;

    /**
     * Association Definition
     */
    private ShAudioVO shAudio;

    /**
     * Reference Definition
     */
    private ShVideoVO shVideo;

    /**
     * Attribute Definition getter/setter
     */

    public int getAudioSampleRate()
    {
        return audioSampleRate;
    }

    /**
     * Primitive int fields start at 0, so an unset sample rate and a stored 0 look the same to
     * readers.
     */
    public void setAudioSampleRate(int audioSampleRate)
    {
        this.audioSampleRate = audioSampleRate;
    }

    /**
     * Attribute Definition getter/setter
     */

    public int getBitrateAverage()
    {
        return bitrateAverage;
    }

    /**
     * No ordering is enforced between the three bitrates; for example, minimum 128 with maximum 64
     * is stored as given.
     */
    public void setBitrateAverage(int bitrateAverage)
    {
        this.bitrateAverage = bitrateAverage;
    }

    /**
     * Attribute Definition getter/setter
     */

    public int getBitrateMaximum()
    {
        return bitrateMaximum;
    }

    public void setBitrateMaximum(int bitrateMaximum)
    {
        this.bitrateMaximum = bitrateMaximum;
    }

    /**
     * Attribute Definition getter/setter
     */

    public int getBitrateMinimum()
    {
        return bitrateMinimum;
    }

    public void setBitrateMinimum(int bitrateMinimum)
    {
        this.bitrateMinimum = bitrateMinimum;
    }

    /**
     * Attribute Definition getter/setter
     */

    public int getIdChannel()
    {
        return idChannel;
    }

    /**
     * idChannel is its own int, separate from the Long id inherited from ObjectVO; setting one
     * leaves the other unchanged.
     */
    public void setIdChannel(int idChannel)
    {
        this.idChannel = idChannel;
    }
    /**
     * Attribute Definition getter/setter
     */

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Association Definition getter/setter
     */

    public ShAudioVO getShAudio()
    {
        return shAudio;
    }

    /**
     * Only this side of the link is assigned; nothing here adds the channel to the audio's
     * audioChannelCollection, so callers must update both sides.
     */
    public void setShAudio(ShAudioVO shAudio)
    {
        this.shAudio = shAudio;
    }

    /**
     * Reference Definition getter/setter
     */
    public ShVideoVO getShVideo()
    {
        return shVideo;
    }

    public void setShVideo(ShVideoVO shVideo)
    {
        this.shVideo = shVideo;
    }

}
