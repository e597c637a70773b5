/**
 * Asks the billing service for a purchase when state 19 begins: one request per message (coins),
 * each answer counted into the counter that state 19 reads for actionType. rewardReady holds
 * whether every message was paid.
 */
public final class GameState {

    public static Purchase service = new Purchase();
    public static boolean rewardReady = false;

    public static void request(Stage game) {
        game.actionStarted = true;
        rewardReady = true;
        for (int i = 0; i < game.coins; i++) {
            if (!service.pay(game.actionType)) {
                rewardReady = false;
            }
            switch (game.actionType) {
                case 4: game.health++; break;
                case 5: game.armor++; break;
                case 6: game.combo++; break;
                case 7: game.bonus++; break;
                case 8: game.elapsedE++; break;
                case 9: game.atk++; break;
                case 10: game.elapsedH++; break;
                case 11: game.elapsedI++; break;
                case 12: game.def++; break;
                default: game.elapsed++; break;
            }
        }
    }
}
