/*
 * Three abstract reads and writes plus default aliases: getAll and getAllSigns call
 * getAllSignaturesSuspend, and insert passes its entities on to plus. An implementation therefore
 * only supplies the abstract members.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The DAO of the Signature table, implemented by SignatureDaoImpl. The callers' other names for
 * its reads and writes are the default members.
 */
interface UserDao {
    /** Every signature, read again whenever the table changes. */
    fun getAllSignatures(): Flow<List<SignatureEntity>>

    fun plus(vararg entities: SignatureEntity)

    fun delete(vararg entities: SignatureEntity)

    suspend fun getAllSignaturesSuspend(): List<SignatureEntity>

    suspend fun getAll(): List<SignatureEntity> = getAllSignaturesSuspend()

    suspend fun getAllSigns(): List<SignatureEntity> = getAllSignaturesSuspend()

    fun insert(vararg entities: SignatureEntity) = plus(*entities)
}
