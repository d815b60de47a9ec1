package app.api;

/**
 * Model of the notice detail screen. The notice comes with the Intent and NoticePresenter marks it
 * read (proclamation/read) when it is opened, so this model has no call of its own.
 */
public class ReservedModel {
}
