/*
 * Builds and holds one instance of each game subsystem so other code can reach them all through a
 * single object. SlotManager, for example, calls into effects, cutscene and renderer, and
 * TitleScreen calls into spawner and imageUtil. All fields are public and are filled by the
 * constructor.
 */
package pritalix;

public final class GameContext {
   public NumUtil renderer;
   public ImageTools imageUtil;
   public UnitStats2 input;
   public StageLogic stage;
   public SaveData inventory;
   public ArenaScene battle;
   public HudRenderer menu;
   public UnitManager effects;
   public ActionMenu dialog;
   public MapGrid unit;
   public MainMenu spawner;
   public UnitAnimator text;
   public SceneObjects ai;
   public BattleSkillEffect cutscene;
   public SlotManager slots;
   public BattleSkills shop;
   public BoardController camera;
   public TextRenderer timer;
   public ScriptPlayer scene;
   public TitleScreen titleScreen;
   public BattleTurn cursor;

   /**
    * Each field gets a new instance here in declaration order, so all twenty-one fields are
    * non-null once construction finishes.
    */
   public GameContext() {
      this.renderer = new NumUtil();
      this.imageUtil = new ImageTools();
      this.input = new UnitStats2();
      this.stage = new StageLogic();
      this.inventory = new SaveData();
      this.battle = new ArenaScene();
      this.menu = new HudRenderer();
      this.effects = new UnitManager();
      this.dialog = new ActionMenu();
      this.unit = new MapGrid();
      this.spawner = new MainMenu();
      this.text = new UnitAnimator();
      this.ai = new SceneObjects();
      this.cutscene = new BattleSkillEffect();
      this.slots = new SlotManager();
      this.shop = new BattleSkills();
      this.camera = new BoardController();
      this.timer = new TextRenderer();
      this.scene = new ScriptPlayer();
      this.titleScreen = new TitleScreen();
      this.cursor = new BattleTurn();
   }
}
