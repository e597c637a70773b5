public final class StageState {

    public Stage game;
    public int x = 0;
    public int y = 0;
    public int state = 0;
    public int blinkTick = 0;
    public boolean blinking;
    public boolean collected;

    public StageState(Stage stage) {
        this.game = stage;
    }

    /**
     * Row game.chestIndex of chestPositions must exist and hold at least two values. Each call
     * restarts both counters and clears both flags.
     */
    public final void loadPosition() {
        x = game.chestPositions[game.chestIndex][0];
        y = game.chestPositions[game.chestIndex][1];
        blinkTick = 0;
        state = 0;
        blinking = false;
        collected = false;
    }
}
