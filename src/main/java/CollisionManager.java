/**
 * 碰撞检测管理类，所有碰撞的处理都在这里进行
 * 例如： 玩家与各种事物的碰撞
 */
public class CollisionManager {
    /**
     * Shared by every check method, which read it instead of taking a parameter, so it must be
     * assigned before any of them runs; it holds whatever screen was passed most recently.
     */
    static GameScreen gs;

    /**
     * Sets the shared gs first, because every check below reads it. The order matters: the enemy
     * check clears every enemy's hit flag, and the bullet and trap checks run after it, so their
     * hits set on enemies stay set for this frame.
     */
    static void updateCollision(GameScreen gs) {
        CollisionManager.gs = gs;

        // A RuntimeException from any check is printed and the frame continues, but every check
        // after the failing one, including checkMessageEffect, is skipped until the next call.
        try {
            collideWithEnemy();
            collideWithRole();
            bulletCollideWithEnemy();
            bulletCollideWithRole();
            collideWithDoor();
            collideWithTrap();
            enemyCollideWithTrap();
            collideWithNPC();
            collideWithGoods();
            collideWithAnimal();
            gs.checkMessageEffect();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests the role's attack box against every living enemy that can be hit, marking the role as
     * having landed a hit and handing its attack property to each enemy struck; several enemies
     * can be hit in one frame because the loop never breaks.
     */
    static void collideWithEnemy() {
        int[] area_enemy;
        int[] area_role = gs.role.getAttackArea();
        // When the role has no attack box the method returns before the loop, so no enemy flag is
        // touched in that frame.
        if (area_role == null) { // 运动中攻击才有效
            return;
        }

        for (int i = 0; i < gs.enemy.length; i++) {
            gs.enemy[i].setBeHittedFlag(false);
            if (!gs.enemy[i].isAlive() || !gs.enemy[i].enableBeHitted()) // 运动中才可攻击
                continue;
            area_enemy = gs.enemy[i].getDefenceArea();
            if (isCollide(area_role, area_enemy)) {
                // Index 4 of each area is compared as a depth value: with the role at 100, an
                // enemy at 108 (difference 8) is hit, while one at 112 (difference 12) is skipped
                // even though the boxes overlap.
                if (Math.abs(area_role[4] - area_enemy[4]) > 10) { // 判断是否在一个平面
                    continue;
                }
                gs.role.setHittedFlag(true);

                gs.enemy[i].setAttackProperty(gs.role.getAttackProperty());
                // 设置被击中标志
                gs.enemy[i].setBeHittedFlag(true);
            }
        }
    }

    /**
     * Mirrors collideWithEnemy with roles swapped: each enemy that is alive and attacking gets its
     * hit flag reset, and the role takes the property of every enemy whose attack box reaches it,
     * so a later enemy overwrites an earlier one's property.
     */
    static void collideWithRole() {
        int[] area_enemy;
        int[] area_role;
        for (int i = 0; i < gs.enemy.length; i++) {
            gs.enemy[i].setHittedFlag(false);
            if (!gs.enemy[i].isAlive() || !gs.enemy[i].isHitting())
                continue;

            if (!gs.role.enableBeHitted()) // 运动中才可攻击
                continue;
            area_enemy = gs.enemy[i].getAttackArea();
            if (area_enemy == null) { // 运动中攻击才有效
                continue;
            }
            area_role = gs.role.getDefenceArea();
            if (isCollide(area_enemy, area_role)) {
                if (Math.abs(area_enemy[4] - area_role[4]) > 10) { // 判断是否在一个平面
                    continue;
                }
                gs.enemy[i].setHittedFlag(true);

                gs.role.setAttackProperty(gs.enemy[i].getAttackProperty());

                // 设置被击中标志
                gs.role.setBeHittedFlag(true);
            }
        }
    }

    /**
     * A trap with state -1 is inactive and ignored; a trap whose current frame equals its type's
     * entry in Trap.CollisionFrame is also passed over for that frame.
     */
    static void collideWithTrap() {
        int[] area_trap;
        int[] area_role;
        int[] area_role_attck;

        for (int i = 0; i < gs.trap.length; i++) {
            if (gs.trap[i].state == -1) {
                continue;
            }
            if (gs.trap[i].getFrameIndex() == Trap.CollisionFrame[gs.trap[i].type]) {
                continue;
            }
            area_trap = gs.trap[i].getAttackArea();
            if (area_trap == null) {
                continue;
            }
            area_role = gs.role.getDefenceArea();
            // This may be null when the role is not attacking; isCollide returns false for null,
            // so the second test below needs no separate guard.
            area_role_attck = gs.role.getAttackArea();
            // The tolerance here is 5 rather than 10, so trap hits need closer depths than enemy
            // hits.
            if (isCollide(area_trap, area_role)) {
                if (Math.abs(area_trap[4] - area_role[4]) <= 5) { // 判断是否在一个平面

                    if (gs.trap[i].type != 3) {
                        gs.role.setAttackProperty(gs.trap[i].getAttackProperty());
                        // 设置被击中标志
                        gs.role.setBeHittedFlag(true);
                    }
                }

            }

            // This runs whether or not the trap hit the role, so in one frame a trap can both hurt
            // the role and be struck by it.
            if (isCollide(area_role_attck, area_trap)) {
                if (Math.abs(area_role_attck[4] - area_trap[4]) > 5) { // 判断是否在一个平面
                    continue;
                }
                // 类型3的机关被攻击时依次切换状态，状态2时关闭
                if (gs.trap[i].type == 3) {

                    if (gs.trap[i].state == 2) {
                        gs.trap[i].state = -1;
                        gs.trap[i].changeAction(-1);
                    } else if (gs.trap[i].state == 1) {
                        gs.trap[i].changeAction(2);
                    } else {
                        gs.trap[i].changeAction(1);
                    }
                }
            }
        }
    }

    /**
     * Applies the same trap filters as collideWithTrap but against every enemy, without checking
     * whether the enemy is alive or can be hit.
     */
    static void enemyCollideWithTrap() {
        int[] area_trap;
        int[] area_enemy;

        for (int i = 0; i < gs.trap.length; i++) {
            if (gs.trap[i].state == -1) {
                continue;
            }
            if (gs.trap[i].getFrameIndex() == Trap.CollisionFrame[gs.trap[i].type]) {
                continue;
            }
            area_trap = gs.trap[i].getAttackArea();
            if (area_trap == null) {
                continue;
            }
            for (int j = 0; j < gs.enemy.length; j++) {

                area_enemy = gs.enemy[j].getDefenceArea();
                if (isCollide(area_trap, area_enemy)) {
                    if (Math.abs(area_trap[4] - area_enemy[4]) > 5) { // 判断是否在一个平面
                        continue;
                    }

                    if (gs.trap[i].type != 3) {
                        gs.enemy[j].setAttackProperty(gs.trap[i].getAttackProperty());
                        // 设置被击中标志
                        gs.enemy[j].setBeHittedFlag(true);
                    }

                }
            }

        }
    }

    /**
     * Lets the role pick up goods: types 0, 1 and 5 add their GOODS_VALUE to blood, type 4 adds
     * its value plus gs.addDropMoney to score, and any other type is taken with no effect.
     */
    static void collideWithGoods() {
        int[] area_goods;
        int[] area_role;

        for (int i = 0; i < gs.goods.length; i++) {
            area_goods = gs.goods[i].getAttackArea();
            if (area_goods == null) {
                continue;
            }
            // State -2 is what changeAction(-2) below is called with after pickup; skipping it
            // keeps an item from being collected again on later frames.
            if (gs.goods[i].isAlive() && gs.goods[i].state != -2) {

                area_role = gs.role.getDefenceArea();
                if (isCollide(area_goods, area_role)) {
                    if (Math.abs(area_goods[4] - area_role[4]) > 10) { // 判断是否在一个平面
                        continue;
                    }
                    if (gs.goods[i].type == 1) {
                        gs.role.setBlood(gs.role.getBlood() + Goods.GOODS_VALUE[gs.goods[i].type]);

                    } else if (gs.goods[i].type == 0) {
                        gs.role.setBlood(gs.role.getBlood() + Goods.GOODS_VALUE[gs.goods[i].type]);
                    } else if (gs.goods[i].type == 4) {
                        gs.role.setScore(gs.role.getScore() + Goods.GOODS_VALUE[gs.goods[i].type] + gs.addDropMoney);
                    } else if (gs.goods[i].type == 5) {
                        gs.role.setBlood(gs.role.getBlood() + Goods.GOODS_VALUE[gs.goods[i].type]);
                    }
                    gs.goods[i].changeAction(-2);
                }
            }
        }
    }

    /**
     * Uses a distance check of 60 from the role's x and z rather than a box test; the collide flag
     * stays true only while the NPC is alive, the role is in range and role.y is not negative.
     */
    static void collideWithNPC() {
        for (int i = 0; i < gs.npc.length; i++) {
            if (gs.npc[i].isAlive()) {
                if (gs.npc[i].checkDistance(gs.role.x, gs.role.z, 60)) {
                    if (gs.role.y >= 0) {

                        // A tip index is drawn only when the flag goes from false to true, so the
                        // tip shown stays the same while the role remains near and is redrawn on
                        // each new approach.
                        if (!gs.npc[i].getCollideflag()) {
                            gs.npc[i].setTipIndex(Tools.getRandom(NPC.TIPS[gs.npc[i].type].length));
                        }

                        gs.npc[i].setcollideflag(true);
                    } else {
                        gs.npc[i].setcollideflag(false);
                    }

                } else {
                    gs.npc[i].setcollideflag(false);
                }
            } else {
                gs.npc[i].setcollideflag(false);

            }
        }
    }

    /**
     * Only type 3 animals react, calling changeAction(0) on every frame their box overlaps the
     * role within a depth difference of 10; other types are checked but nothing happens.
     */
    static void collideWithAnimal() {
        int[] area_animal;
        int[] area_role;

        for (int i = 0; i < gs.animal.length; i++) {
            area_animal = gs.animal[i].getAttackArea();
            if (area_animal == null) {
                continue;
            }
            area_role = gs.role.getDefenceArea();
            if (isCollide(area_animal, area_role)) {
                if (gs.animal[i].type == 3) {
                    if (Math.abs(area_animal[4] - area_role[4]) > 10) { // 判断是否在一个平面
                        continue;
                    }
                    gs.animal[i].changeAction(0);
                }
            }
        }
    }

    /**
     * Only bullets with ascription 0 are tested against enemies; a bullet's own hit flag is set
     * for each enemy it overlaps, and the loop keeps going after a hit.
     */
    static void bulletCollideWithEnemy() {
        int[] area_bullet;
        int[] area_enemy;

        for (int j = 0; j < gs.bullet.length; j++) {
            area_bullet = gs.bullet[j].getAttackArea();
            if (area_bullet == null) {
                continue;
            }
            if (gs.bullet[j].ascription != 0) {
                continue;
            }
            for (int i = 0; i < gs.enemy.length; i++) {
                if (!gs.enemy[i].isAlive() || !gs.enemy[i].enableBeHitted()) // 运动中才可攻击
                    continue;
                area_enemy = gs.enemy[i].getDefenceArea();
                if (isCollide(area_bullet, area_enemy)) {
                    if (Math.abs(area_bullet[4] - area_enemy[4]) > 10) { // 判断是否在一个平面
                        continue;
                    }
                    gs.bullet[j].setHittedFlag(true);

                    gs.enemy[i].setAttackProperty(gs.bullet[j].getAttackProperty());
                    // 设置被击中标志
                    gs.enemy[i].setBeHittedFlag(true);
                }
            }
        }
    }

    /**
     * Only bullets with ascription 1 reach the role; if the role cannot be hit, every bullet is
     * skipped by the check inside the loop.
     */
    static void bulletCollideWithRole() {
        int[] area_bullet;
        int[] area_role;
        for (int i = 0; i < gs.bullet.length; i++) {
            if (!gs.bullet[i].isAlive()) {
                continue;

            }
            if (!gs.role.enableBeHitted()) // 运动中才可攻击
                continue;

            if (gs.bullet[i].ascription != 1) {
                continue;
            }
            area_bullet = gs.bullet[i].getAttackArea();
            if (area_bullet == null) { // 运动中攻击才有效
                continue;
            }
            area_role = gs.role.getDefenceArea();
            // isCollide is symmetric, so passing the role's box first gives the same result as the
            // order used in the other checks.
            if (isCollide(area_role, area_bullet)) {
                if (Math.abs(area_bullet[4] - area_role[4]) > 10) { // 判断是否在一个平面
                    continue;
                }

                gs.bullet[i].setHittedFlag(true);

                gs.role.setAttackProperty(gs.bullet[i].getAttackProperty());
                // 设置被击中标志
                gs.role.setBeHittedFlag(true);
            }
        }
    }

    /**
     * The role is treated as a 1×1 box at its x and y, so the door reports a collision only while
     * that single point lies strictly inside the door's rectangle; if the door is not alive its
     * collide state is left unchanged.
     */
    static void collideWithDoor() {
        if (gs.door.isAlive()) {
            int[] rolebody = { gs.role.x, gs.role.y, 1, 1 };
            int[] sceendoor = { gs.door.x, gs.door.y, gs.door.width, gs.door.height };
            if (isCollide(rolebody, sceendoor)) {
                gs.door.setCollideState(true);
            } else {
                gs.door.setCollideState(false);
            }
        }
    }

    // 子弹与子弹碰撞
    static void bulletCollideWithBullet() {
        int[] area_bullet = null;
        int[] area_bullet2 = null;
        // Keeps the latest attack box seen for each ascription across iterations; when both are
        // set and overlap, the current bullet is flagged as hit and both boxes are cleared, so a
        // new pair must be gathered before the next hit.
        for (int i = 0; i < gs.bullet.length; i++) {
            if (gs.bullet[i].isAlive()) {
                if (gs.bullet[i].ascription == 0) {
                    area_bullet = gs.bullet[i].getAttackArea();
                }
                if (gs.bullet[i].ascription == 1) {
                    area_bullet2 = gs.bullet[i].getAttackArea();
                }
                /**
                 * 如果发生碰撞
                 */
                if (area_bullet != null) {
                    if (area_bullet2 != null) {
                        if (isCollide(area_bullet, area_bullet2)) {

                            area_bullet = null;
                            area_bullet2 = null;
                            gs.bullet[i].setHittedFlag(true);

                        }
                    }
                }
            }
        }

    }

    /**
     * 判断两个矩形是否发生碰撞
     * 
     * @param area1 碰撞框1
     * @param area2 碰撞框2
     * @return 碰撞结果,true为碰撞,false为没有碰撞
     */
    private static boolean isCollide(int[] area1, int[] area2) {
        if (area1 == null || area2 == null) {
            return false;
        }
        // Indices 0 to 3 are x, y, width and height, and the comparisons are strict, so boxes that
        // only share an edge do not collide: {0,0,10,10} and {10,0,5,5} give 10 > 10, which is
        // false.
        return (area1[0] < area2[0] + area2[2] && area1[0] + area1[2] > area2[0]
                && area1[1] < area2[1] + area2[3] && area1[1] + area1[3] > area2[1]);

    }
}
