/**
 * The twelve challenge missions that CDomain awards through Do_Clear(n): [n][0] mission code,
 * [n][1] type (1 = hidden until cleared), [n][2] points (the twelve add up to 1000).
 */
public interface CDomission
{
    /**
     * Rows match DO_MISSION_NAME and DO_MISSION_INFO by index. Reordering one array means
     * reordering all three, or names and points come apart.
     */
    public static final int[][] DO_MISSION_CODE = {
    {1001, 0, 50},
    {1002, 0, 100},
    {1003, 0, 80},
    {1004, 0, 80},
    {1005, 0, 50},
    {1006, 0, 80},
    {1007, 0, 100},
    {1008, 0, 100},
    {1009, 0, 80},
    {1010, 0, 100},
    {1011, 1, 80},
    {1012, 1, 100},
    };

    public static final String[] DO_MISSION_NAME = {
    "新伙伴",
    "角色大全",
    "游戏全开",
    "蛋的收藏家",
    "金币购买",
    "信使",
    "道具收藏家",
    "十万分",
    "砸蛋高手",
    "夜间全开",
    "黑夜勇士",
    "挑战之王",
    };

    public static final String[] DO_MISSION_INFO = {
    "开放的角色正好为2个.",
    "开放全部10个角色.",
    "开放全部8个游戏.",
    "持有100个以上的蛋.",
    "成功购买一次金币.",
    "发送30封以上的短信.",
    "手电筒和海盗的宝藏各持有20个以上.",
    "累计得分达到100000分.",
    "砸碎200个以上的蛋.",
    "开放全部8个游戏的夜间模式.",
    "不用海盗的宝藏,在夜间模式连续3次游戏结束.",
    "完成其他11个挑战任务.",
    };
}
