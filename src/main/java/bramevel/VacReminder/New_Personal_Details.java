package bramevel.VacReminder;

/**
 * The personal details (profile completeness) screen that HomeFragment's "complete your profile"
 * dialog opens with extra percentage; it is My Account, which HomeFragmentNew opens from the same
 * dialog with the same extra.
 */
public class New_Personal_Details extends New_MyAccount {
}
