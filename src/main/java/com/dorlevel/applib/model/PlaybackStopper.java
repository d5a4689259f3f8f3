package com.dorlevel.applib.model;

// Stops the player if it is still playing after three seconds.
class PlaybackStopper extends Thread
{
    final VoiceController controller;

    PlaybackStopper(VoiceController voiceController)
    {
        super();
        controller = voiceController;
    }

    public void run()
    {
        try
        {
            Thread.sleep(3000L);
            if (controller.player.isPlaying())
            {
                controller.player.stop();
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }
}
