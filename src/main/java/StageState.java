public final class StageState {

    public Stage game;
    public int baseValue = 0;
    public int bonusValue = 0;
    public int counter = 0;
    public int elapsed = 0;
    public boolean paused;
    public boolean finished;

    public StageState(Stage stage) {
        this.game = stage;
    }

    /**
     * Row game.battleTimer of collisionMap must exist and hold at least two values. Each call
     * restarts both counters and clears both flags.
     */
    public final void loadLevel() {
        baseValue = game.collisionMap[game.battleTimer][0];
        bonusValue = game.collisionMap[game.battleTimer][1];
        elapsed = 0;
        counter = 0;
        paused = false;
        finished = false;
    }
}
