package cn.norbedor.tuotu.ui;

/**
 * The way from the courier to the shop of a task in delivery: the task's positions on the map,
 * from the "taskEntity" extra.
 */
public class TaskIToShopDetialActivity extends MapPositionDetialActivity {
}
