package unnamed;

import java.util.List;

/**
 * The DAO of the PdfEntity table (one row per saved document: its config file and its kind),
 * implemented by PdfDaoImpl. Reached as AppDatabase.pdfEntityDao() and the other names
 * AppDatabase gives it.
 */
public interface EmptyInterface {
    List<PdfEntity> getAll();

    PdfEntity findById(long id);

    PdfEntity findByConfigPath(String configPath);

    /** Inserts the row and returns its id. */
    long insertAndReturnId(PdfEntity entity);

    void update(PdfEntity entity);

    void delete(PdfEntity entity);

    void delete(long id);

    void deleteAll();

    default PdfEntity findEntity(long id) {
        return findById(id);
    }

    default PdfEntity getById(long id) {
        return findById(id);
    }
}
