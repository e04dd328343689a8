package bramevel.VacReminder.test3lvllv;

/**
 * An item of a multi-level list. VaccRem_CstmSchdl_UpdNw declares two of them and uses
 * neither, so it carries no members.
 */
public class NLevelItem {
}
