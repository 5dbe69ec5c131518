/**
 * Supplies the GameEngine this midlet runs, built with the midlet itself.
 */
public class Game1942 extends GameMidlet {

	protected final GameEngine createGameEngine() {
		return new GameEngine(this);
	}
}
